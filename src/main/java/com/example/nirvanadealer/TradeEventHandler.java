/*
 * Runs after each completed villager trade. For a full Villager it records the trade and rechecks
 * its Nirvana offers. Then, if golem reaction is enabled and any stack in the offer is a Nirvana
 * item, it angers nearby golems at the trading player.
 */
package com.example.nirvanadealer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraftforge.event.entity.player.TradeWithVillagerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = NirvanaDealerMod.MOD_ID)
public final class TradeEventHandler {
    @SubscribeEvent
    public static void onCompletedVillagerTrade(TradeWithVillagerEvent event) {
        // Only server players go on, which keeps this handler off the client.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        MerchantOffer offer = event.getMerchantOffer();

        // A trader that is not a Villager skips recording but can still provoke golems below.
        if (event.getAbstractVillager() instanceof Villager villager) {
            VillagerTradeHandler.recordCompletedTrade(villager, offer);
            VillagerTradeHandler.ensureNirvanaTrades(villager);
        }

        // The config flag is checked first, so offers are not inspected when the feature is off.
        if (Config.GOLEM_REACTION.get() && NirvanaItemHelper.offerInvolvesNirvana(offer)) {
            GolemReactionHandler.angerNearbyGolems(player);
        }
    }

    private TradeEventHandler() {
    }
}
