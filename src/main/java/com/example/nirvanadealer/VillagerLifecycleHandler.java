/*
 * Keeps villagers' customer profession and Nirvana trades current through two triggers: a
 * throttled server tick and each player interaction with a villager. Both call
 * CustomerProfessionManager.evaluate and then VillagerTradeHandler.ensureNirvanaTrades.
 */
package com.example.nirvanadealer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = NirvanaDealerMod.MOD_ID)
public final class VillagerLifecycleHandler {
    @SubscribeEvent
    public static void onVillagerTick(LivingEvent.LivingTickEvent event) {
        // Skips non-villagers, client-side villagers, and villagers that fail the same check
        // evaluate makes first.
        if (!(event.getEntity() instanceof Villager villager) || !(villager.m_9236_() instanceof ServerLevel) || villager.m_6162_()) {
            return;
        }

        // Stagger evaluation by entity id so each villager is checked once every 200 ticks.
        int phase = Math.floorMod(villager.m_19879_(), 200);
        // Example: entity id 1234 gives phase 34, so the checks run when the tick count is 34,
        // 234, 434 and so on. floorMod keeps negative values in 0 to 199.
        if (Math.floorMod(villager.f_19797_, 200) != phase) {
            return;
        }
        // Villagers that are already trading are skipped here, but not on player interaction.
        if (villager.m_35306_()) {
            return;
        }

        CustomerProfessionManager.evaluate(villager);
        VillagerTradeHandler.ensureNirvanaTrades(villager);
    }

    @SubscribeEvent
    public static void onVillagerInteract(PlayerInteractEvent.EntityInteract event) {
        // This event fires on both sides, so client-side calls are dropped. Babies pass this check
        // and are left to evaluate's own guard.
        if (!(event.getTarget() instanceof Villager villager) || event.getLevel().f_46443_) {
            return;
        }

        CustomerProfessionManager.evaluate(villager);
        VillagerTradeHandler.ensureNirvanaTrades(villager);
    }

    private VillagerLifecycleHandler() {
    }
}
