/*
 * Runs the mod from a main method in the order the loader and the game would. It registers four
 * items in the items mod's namespace, constructs the mod, and puts its two handler classes on the
 * event bus before any event is posted. It then builds a level holding a player, an iron golem and
 * three villagers, and posts 200 living ticks to each villager. After that it prints each
 * villager's profession, level and offers, makes one trade with the farmer and prints the golem's
 * anger state. Finally it places a free workstation near the unemployed villager, posts an
 * interaction and prints that villager again.
 */
package com.example.host;

import java.util.List;

import com.example.nirvanadealer.NirvanaDealerMod;
import com.example.nirvanadealer.NirvanaItemHelper;
import com.example.nirvanadealer.TradeEventHandler;
import com.example.nirvanadealer.VillagerLifecycleHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.TradeWithVillagerEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Does the loader's and the game's part on the host stand-in in stubs/: loads the mod, ticks a few
 * villagers, makes one trade and one interaction, and prints what the mod did.
 */
public final class HostExample {
    public static void main(String[] args) {
        // The items mod registers its items before this mod runs.
        for (String path : List.of("hemp", "hemp_seeds", "weed", "joint")) {
            // Unlike the test setup, hemp_seeds is registered here as well, so offers that need it
            // can appear in the printout.
            ForgeRegistries.ITEMS.register(new ResourceLocation(NirvanaItemHelper.NIRVANA_MOD_ID, path), new Item());
        }

        // Constructing the mod is what registers the customer profession and the common config, as
        // loadingRegistersCustomerProfessionAndCommonConfig checks.
        new NirvanaDealerMod();
        // Passing class objects subscribes their static handler methods, so no handler instances
        // are created.
        MinecraftForge.EVENT_BUS.register(TradeEventHandler.class);
        MinecraftForge.EVENT_BUS.register(VillagerLifecycleHandler.class);

        ServerLevel level = new ServerLevel();
        ServerPlayer player = level.addEntity(new ServerPlayer(level, new BlockPos(0, 64, 0)));
        // The golem sits well within the distance at which the tests see golems react (32 blocks
        // reacts, 34 does not).
        IronGolem golem = level.addEntity(new IronGolem(level, new BlockPos(6, 64, 4)));
        Villager farmer = villager(level, new BlockPos(2, 64, 0), VillagerProfession.f_35590_, 2);
        Villager unemployed = villager(level, new BlockPos(-2, 64, 3), VillagerProfession.f_35585_, 1);
        Villager nitwit = villager(level, new BlockPos(0, 64, -3), VillagerProfession.f_35596_, 1);
        List<Villager> villagers = List.of(farmer, unemployed, nitwit);

        // Tick counts run from 1 to 200, which covers the tick equal to each villager's entity id;
        // the tests treat that tick as the one on which a villager's evaluation falls.
        for (int tick = 0; tick < 200; tick++) {
            for (Villager villager : villagers) {
                // The count is raised before the event is posted, so the handler sees the current
                // tick.
                villager.f_19797_++;
                MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(villager));
            }
        }
        System.out.println("After 200 ticks:");
        print("farmer", farmer);
        print("unemployed", unemployed);
        print("nitwit", nitwit);

        MerchantOffer offer = farmer.m_6616_().get(0);
        // One use is added before the event is posted, as the game does, so the handler finds this
        // use already counted.
        offer.m_45374_();
        MinecraftForge.EVENT_BUS.post(new TradeWithVillagerEvent(player, offer, farmer));
        System.out.println("After one trade with the farmer: " + describe(offer));
        System.out.println("  golem anger target is the player: " + player.m_20148_().equals(golem.getAngerTarget())
                + ", remaining anger time: " + golem.getRemainingAngerTime()
                + ", target is the player: " + (golem.getTarget() == player));

        BlockPos pos = unemployed.m_20183_();
        // The station is left unclaimed and placed 3 blocks away, well inside the 48 blocks at
        // which the tests see a free station pull a customer back.
        level.m_8904_().placeWorkstation(new BlockPos(pos.x() + 3, pos.y(), pos.z()), false);
        // The interaction alone triggers the evaluation on the server, so no further ticks are
        // needed before printing.
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, unemployed));
        System.out.println("After a free workstation was placed and the player used the customer:");
        print("former unemployed", unemployed);
    }

    private static Villager villager(ServerLevel level, BlockPos pos, VillagerProfession profession, int villagerLevel) {
        // The villager is added to the level so that the level's entity and area queries can find
        // it.
        Villager villager = level.addEntity(new Villager(level, pos));
        villager.m_34375_(new VillagerData(profession, villagerLevel));
        return villager;
    }

    private static void print(String name, Villager villager) {
        System.out.println("  " + name + ": " + ForgeRegistries.VILLAGER_PROFESSIONS.getKey(villager.m_7141_().m_35571_())
                + ", level " + villager.m_7141_().m_35576_() + ", " + villager.m_6616_().size() + " offer(s)");
        for (MerchantOffer offer : villager.m_6616_()) {
            System.out.println("    " + describe(offer));
        }
    }

    private static String describe(MerchantOffer offer) {
        return ForgeRegistries.ITEMS.getKey(offer.m_45352_().m_41720_()) + " x" + offer.m_45352_().m_41613_()
                + " for " + offer.m_45368_().m_41613_() + " emerald(s), used " + offer.m_45371_() + " of " + offer.m_45373_();
    }

    private HostExample() {
    }
}
