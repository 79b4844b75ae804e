/*
 * Runs the mod the way the loader and the game would. Items, the mod and its two handler classes
 * are loaded once for all tests. Most tests then build their own ServerLevel, drive villagers by
 * posting tick, interaction and trade events on the shared bus, and check professions, offers,
 * persistent data and golem state. Offers are compared as "item:count:emeralds:maxUses" strings.
 * Every test shares the registries, the event bus, the config values and the static entity id
 * counter, so a test that changes a config value restores it in a finally block.
 */
package com.example.nirvanadealer;

import static net.minecraft.world.entity.npc.VillagerProfession.f_35585_;
import static net.minecraft.world.entity.npc.VillagerProfession.f_35590_;
import static net.minecraft.world.entity.npc.VillagerProfession.f_35596_;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.TradeWithVillagerEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Goes through the mod as the loader and the game join it, on the host stand-in in stubs/: one test
 * for each job first, then the rules and branches the jobs rest on.
 */
class NirvanaDealerTest {
    /**
     * Players and villagers share this spot, so golem distances in the tests are measured from one
     * point.
     */
    private static final BlockPos ORIGIN = new BlockPos(0, 64, 0);
    /**
     * A stack from outside the nirvana namespace, used as a price and as a plain result.
     */
    private static final ItemStack EMERALD = new ItemStack(Items.f_42616_, 1);

    /** Installs hemp, weed and joint (not hemp_seeds), then loads the mod as the loader does. */
    @BeforeAll
    static void load() {
        // Registries are static, so this runs once; the expected offer sets in the later tests
        // rest on hemp_seeds being absent.
        for (String path : List.of("hemp", "weed", "joint")) {
            ForgeRegistries.ITEMS.register(new ResourceLocation("nirvana", path), new Item());
        }
        new NirvanaDealerMod();
        MinecraftForge.EVENT_BUS.register(TradeEventHandler.class);
        MinecraftForge.EVENT_BUS.register(VillagerLifecycleHandler.class);
    }

    @Test
    void loadingRegistersCustomerProfessionAndCommonConfig() {
        // The registry must return the same instance as the RegistryObject, not an equal copy.
        assertSame(customer(), ForgeRegistries.VILLAGER_PROFESSIONS.getValue(new ResourceLocation(NirvanaDealerMod.MOD_ID, "customer")));
        assertSame(Config.SPEC, ModLoadingContext.get().registeredConfig(ModConfig.Type.COMMON));
    }

    @Test
    void nitwitStaysCustomerAndJoblessFollowsFreeWorkstations() {
        ServerLevel level = new ServerLevel();
        // A claimed station, even a near one, must not count as free.
        level.m_8904_().placeWorkstation(new BlockPos(10, 64, 0), true);
        // The free stations sit 49 and 48 blocks out. Under PoiManager's squared-distance check, a
        // radius of 48 keeps the second and drops the first (2304 ≤ 2304, but 2401 > 2304).
        level.m_8904_().placeWorkstation(new BlockPos(49, 64, 0), false);
        Villager nitwit = villager(level, f_35596_, 1);
        Villager jobless = villager(level, f_35585_, 1);
        tick(nitwit);
        tick(jobless);
        assertSame(customer(), profession(nitwit));
        assertSame(customer(), profession(jobless));
        assertEquals(1, jobless.m_7809_());

        level.m_8904_().placeWorkstation(new BlockPos(0, 64, 48), false);
        tick(nitwit);
        tick(jobless);
        assertSame(customer(), profession(nitwit));
        // A station in range returns the jobless villager to its former profession, while the
        // nitwit stays a customer either way.
        assertSame(f_35585_, profession(jobless));
        assertEquals(0, jobless.m_7809_());
    }

    @Test
    void villagerGetsOffersOfInstalledItemsUpToItsLevel() {
        ServerLevel level = new ServerLevel();
        Villager farmer = villager(level, f_35590_, 3);
        Villager customer = villager(level, customer(), 1);
        tick(farmer);
        tick(customer);
        // hemp_seeds and hemp_cloth are not installed, which leaves two of the farmer's level 3 rows.
        assertEquals(Set.of("hemp:12:1:7", "weed:6:2:6"), Set.copyOf(offers(farmer)));
        assertEquals(1, offers(customer).size());
        assertTrue(Set.of("weed:5:2:6", "joint:2:3:6").containsAll(offers(customer)));
    }

    @Test
    void completedTradeUsageIsStoredAndCapped() {
        ServerLevel level = new ServerLevel();
        ServerPlayer player = level.addEntity(new ServerPlayer(level, ORIGIN));
        Villager farmer = villager(level, f_35590_, 2);
        tick(farmer);
        MerchantOffer offer = farmer.m_6616_().get(0);
        String path = ForgeRegistries.ITEMS.getKey(offer.m_45352_().m_41720_()).m_135815_();
        // With a max of 7 uses, trades 1 to 7 store usages 1 to 7 under the item's path.
        for (int uses = 1; uses <= offer.m_45373_(); uses++) {
            trade(player, farmer, offer);
            assertEquals(uses, usage(farmer, path));
        }
        // One trade past the cap: the usage stays at max uses and the offer is set back out of stock.
        trade(player, farmer, offer);
        assertEquals(offer.m_45373_(), usage(farmer, path));
        // The eighth use pushed the offer to max + 1 and the handler brought it back, so both the
        // stored usage and the offer read the max.
        assertEquals(offer.m_45373_(), offer.m_45371_());
    }

    @Test
    void nirvanaTradeTurnsNearbyGolemsOnThePlayer() {
        ServerLevel level = new ServerLevel();
        ServerPlayer player = level.addEntity(new ServerPlayer(level, ORIGIN));
        // At exactly 32 blocks on x the golem still reacts; the range test below shows that 34
        // does not.
        IronGolem golem = level.addEntity(new IronGolem(level, new BlockPos(32, 64, 0)));
        Villager farmer = villager(level, f_35590_, 2);
        tick(farmer);
        trade(player, farmer, farmer.m_6616_().get(0));
        // The anger target is held as the player's UUID, while the attack target is the player
        // entity itself.
        assertEquals(player.m_20148_(), golem.getAngerTarget());
        assertEquals(Config.GOLEM_ANGER_DURATION_TICKS.get(), golem.getRemainingAngerTime());
        assertSame(player, golem.getTarget());
    }

    @Test
    void itemHelpersKeepToTheNirvanaNamespace() {
        ItemStack hemp = new ItemStack(item("hemp"), 1);
        assertSame(item("hemp"), NirvanaItemHelper.findItem("hemp").orElseThrow());
        // "emerald" exists only outside the nirvana namespace, so the lookup finds nothing.
        assertTrue(NirvanaItemHelper.findItem("emerald").isEmpty());
        assertTrue(NirvanaItemHelper.isNirvanaItem(hemp));
        // A stack with a count of zero does not count as a Nirvana item, even though its item
        // does.
        assertFalse(NirvanaItemHelper.isNirvanaItem(new ItemStack(item("hemp"), 0)));
        assertFalse(NirvanaItemHelper.isNirvanaItem(EMERALD));
        assertFalse(NirvanaItemHelper.isNirvanaItem(null));
        // Hemp appears only as the second cost of this three-stack offer, yet the offer still
        // counts.
        assertTrue(NirvanaItemHelper.offerInvolvesNirvana(new MerchantOffer(EMERALD, hemp, EMERALD, 1, 1, 0.0F)));
        assertFalse(NirvanaItemHelper.offerInvolvesNirvana(new MerchantOffer(EMERALD, EMERALD, 1, 1, 0.0F)));
        assertFalse(NirvanaItemHelper.offerInvolvesNirvana(null));
    }

    // The rules and branches the jobs rest on.

    @Test
    void ticksEvaluateOnlyOnTheVillagersPhaseAndNotWhileTrading() {
        ServerLevel level = new ServerLevel();
        Villager nitwit = villager(level, f_35596_, 1);
        // One tick past the villager's phase leaves it unchanged.
        tick(nitwit, nitwit.m_19879_() + 1);
        assertSame(f_35596_, profession(nitwit));
        nitwit.setTradingPlayer(level.addEntity(new ServerPlayer(level, ORIGIN)));
        // The test relies on id + 200 and id + 400 both falling on the phase, so the trading
        // player alone explains why this tick leaves the nitwit unchanged.
        tick(nitwit, nitwit.m_19879_() + 200);
        assertSame(f_35596_, profession(nitwit));
        nitwit.setTradingPlayer(null);
        tick(nitwit, nitwit.m_19879_() + 400);
        assertSame(customer(), profession(nitwit));
    }

    @Test
    void interactionEvaluatesAtOnceOnTheServerOnly() {
        // A client-side level: the villager is never added to it, and its tick count is never set,
        // so only the interaction could have added offers.
        Level client = new Level(true);
        Villager onClient = new Villager(client, ORIGIN);
        onClient.m_34375_(new VillagerData(f_35590_, 2));
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(new Player(client, ORIGIN) { }, onClient));
        assertTrue(onClient.m_6616_().isEmpty());

        ServerLevel level = new ServerLevel();
        Villager nitwit = villager(level, f_35596_, 1);
        // No tick is posted, so the change to customer must come from the interaction itself.
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(level.addEntity(new ServerPlayer(level, ORIGIN)), nitwit));
        assertSame(customer(), profession(nitwit));
    }

    @Test
    void customersAboveLevelOneStayAndEarnedXpIsKeptOnRevert() {
        ServerLevel level = new ServerLevel();
        Villager veteran = villager(level, f_35585_, 1);
        Villager trader = villager(level, f_35585_, 1);
        tick(veteran);
        tick(trader);
        // The veteran is raised to level 2 while a customer, which must keep it from being sent
        // back once a station appears.
        veteran.m_34375_(new VillagerData(customer(), 2));
        // Both villagers became customers on the tick above. The trader is given 3 before the
        // station appears, and that 3 must survive the revert.
        trader.m_35546_(3);
        level.m_8904_().placeWorkstation(ORIGIN, false);
        tick(veteran);
        tick(trader);
        assertSame(customer(), profession(veteran));
        assertSame(f_35585_, profession(trader));
        assertEquals(3, trader.m_7809_());
    }

    @Test
    void offersArePickedAnewOnANewDayALevelDropAndAProfessionChange() {
        ServerLevel level = new ServerLevel();
        ServerPlayer player = level.addEntity(new ServerPlayer(level, ORIGIN));
        Villager villager = villager(level, customer(), 1);
        tick(villager);
        MerchantOffer first = villager.m_6616_().get(0);
        // Trading before the next tick shows that a repeat tick on the same day keeps the same
        // offer object and its use count.
        trade(player, villager, first);
        tick(villager);
        assertEquals(List.of(first), villager.m_6616_());
        assertEquals(1, first.m_45371_());

        // Rising to level 2 keeps the level 1 offer and adds one more.
        villager.m_34375_(new VillagerData(customer(), 2));
        tick(villager);
        assertEquals(2, villager.m_6616_().size());
        assertTrue(villager.m_6616_().contains(first));

        // Dropping back a level picks anew instead of trimming, so the traded offer is gone.
        villager.m_34375_(new VillagerData(customer(), 1));
        tick(villager);
        assertEquals(1, villager.m_6616_().size());
        assertFalse(villager.m_6616_().contains(first));

        MerchantOffer today = villager.m_6616_().get(0);
        // One game day is 24 000 ticks, so this moves the level to the next day.
        level.setDayTime(24_000L);
        tick(villager);
        assertEquals(1, villager.m_6616_().size());
        assertNotSame(today, villager.m_6616_().get(0));

        // A change of profession replaces the customer rows with the farmer's level 2 rows.
        villager.m_34375_(new VillagerData(f_35590_, 2));
        tick(villager);
        assertEquals(Set.of("hemp:12:1:7", "weed:6:2:6"), Set.copyOf(offers(villager)));
    }

    @Test
    void noTrackedOffersWhenTurnedOffOrForJoblessAndNitwits() {
        ServerLevel level = new ServerLevel();
        // A free station in range means the jobless villager stays jobless on its tick, as in the
        // workstation test.
        level.m_8904_().placeWorkstation(ORIGIN, false);
        Villager farmer = villager(level, f_35590_, 2);
        Villager jobless = villager(level, f_35585_, 1);
        Villager nitwit = villager(level, f_35596_, 1);
        tick(farmer);
        tick(jobless);
        // Called directly, because a tick would first turn the nitwit into a customer.
        VillagerTradeHandler.ensureNirvanaTrades(nitwit);
        assertEquals(2, farmer.m_6616_().size());
        assertTrue(jobless.m_6616_().isEmpty());
        assertTrue(nitwit.m_6616_().isEmpty());

        Config.NORMAL_VILLAGER_TRADES.set(false);
        try {
            tick(farmer);
        } finally {
            Config.NORMAL_VILLAGER_TRADES.set(true);
        }
        // Turning the option off removes the offers the mod had already added to the farmer.
        assertTrue(farmer.m_6616_().isEmpty());
    }

    @Test
    void hempStandsInWhenNoListedItemIsInstalled() {
        // A fresh level with no stations; none of the level 1 farmer's listed items is installed,
        // so a single hemp row with 6 uses is expected.
        Villager farmer = villager(new ServerLevel(), f_35590_, 1);
        tick(farmer);
        assertEquals(List.of("hemp:12:1:6"), offers(farmer));
    }

    @Test
    void oldOffersAreRemovedOnlyBelowVersionSeven() {
        ServerLevel level = new ServerLevel();
        Villager old = villager(level, f_35590_, 2);
        Villager current = villager(level, f_35590_, 2);
        for (Villager villager : List.of(old, current)) {
            ListTag oldItems = new ListTag();
            oldItems.add(StringTag.m_129297_("joint"));
            villager.getPersistentData().m_128365_("nirvanadealer.normal_trade_items", oldItems);
            villager.m_6616_().add(new MerchantOffer(new ItemStack(item("joint"), 3), EMERALD, 9, 1, 0.05F));
            villager.m_6616_().add(new MerchantOffer(new ItemStack(item("hemp"), 8), EMERALD, 9, 1, 0.05F));
            villager.m_6616_().add(new MerchantOffer(EMERALD, EMERALD, 9, 1, 0.05F));
        }
        // Only the current villager is marked with version 7; the old one has no version, which
        // reads as 0.
        current.getPersistentData().m_128405_("nirvanadealer.normal_trade_version", 7);
        tick(old);
        tick(current);
        // On the old villager, both nirvana offers are dropped, even hemp, which is not on its
        // stored list. The emerald offer stays, and the two level 2 rows are added.
        assertEquals(Set.of("emerald:1:1:9", "hemp:12:1:7", "weed:6:2:6"), Set.copyOf(offers(old)));
        // The current villager keeps all three of its offers and gains the two level 2 rows,
        // making five.
        assertEquals(5, current.m_6616_().size());
    }

    @Test
    void storedUsageIsReplayedOntoARebuiltOffer() {
        ServerLevel level = new ServerLevel();
        ServerPlayer player = level.addEntity(new ServerPlayer(level, ORIGIN));
        Villager farmer = villager(level, f_35590_, 2);
        tick(farmer);
        MerchantOffer offer = farmer.m_6616_().get(0);
        trade(player, farmer, offer);
        trade(player, farmer, offer);
        // Clearing the list forces the next tick to rebuild the offers, which tests that usage
        // survives outside the offer objects.
        farmer.m_6616_().clear();
        tick(farmer);
        MerchantOffer rebuilt = farmer.m_6616_().stream()
                .filter(candidate -> describe(candidate).equals(describe(offer))).findFirst().orElseThrow();
        assertNotSame(offer, rebuilt);
        assertEquals(2, rebuilt.m_45371_());
    }

    @Test
    void golemsReactOnlyToNirvanaTradesWhenOnAndInRangeWhateverTheMerchant() {
        ServerLevel level = new ServerLevel();
        ServerPlayer player = level.addEntity(new ServerPlayer(level, ORIGIN));
        IronGolem near = level.addEntity(new IronGolem(level, new BlockPos(0, 64, 20)));
        IronGolem far = level.addEntity(new IronGolem(level, new BlockPos(34, 64, 0)));
        Villager villager = villager(level, f_35590_, 2);
        // The villager was never ticked and has no offers; the event is posted with an offer that
        // stays outside the nirvana namespace.
        trade(player, villager, new MerchantOffer(EMERALD, EMERALD, 9, 1, 0.0F));
        assertNull(near.getTarget());

        Config.GOLEM_REACTION.set(false);
        try {
            trade(player, villager, new MerchantOffer(new ItemStack(item("hemp"), 1), EMERALD, 9, 1, 0.0F));
        } finally {
            Config.GOLEM_REACTION.set(true);
        }
        assertNull(near.getTarget());

        // A bare AbstractVillager, not a Villager, shows that the reaction does not depend on the
        // merchant's type.
        AbstractVillager trader = level.addEntity(new AbstractVillager(level, ORIGIN) { });
        trade(player, trader, new MerchantOffer(new ItemStack(item("weed"), 1), EMERALD, 9, 1, 0.0F));
        assertSame(player, near.getTarget());
        // The far golem is 34 blocks out on x and does not react, while the near golem at 20 on z
        // does.
        assertNull(far.getTarget());
    }

    private static Villager villager(ServerLevel level, VillagerProfession profession, int villagerLevel) {
        Villager villager = level.addEntity(new Villager(level, ORIGIN));
        villager.m_34375_(new VillagerData(profession, villagerLevel));
        return villager;
    }

    /** A tick on which the villager's staggered evaluation falls. */
    private static void tick(Villager villager) {
        // The id comes from a static counter shared by all entities, so it keeps growing across
        // tests.
        tick(villager, villager.m_19879_());
    }

    private static void tick(Villager villager, int tickCount) {
        // The tick count is set directly rather than counted up, so one call lands exactly on the
        // chosen tick.
        villager.f_19797_ = tickCount;
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(villager));
    }

    /** A trade as the game makes it: one use added, then the event. */
    private static void trade(Player player, AbstractVillager merchant, MerchantOffer offer) {
        offer.m_45374_();
        MinecraftForge.EVENT_BUS.post(new TradeWithVillagerEvent(player, offer, merchant));
    }

    private static VillagerProfession customer() {
        return ModVillagerProfessions.CUSTOMER.get();
    }

    private static VillagerProfession profession(Villager villager) {
        return villager.m_7141_().m_35571_();
    }

    private static Item item(String path) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation("nirvana", path));
    }

    /** Each offer as "item:count:emeralds:maxUses". */
    private static List<String> offers(Villager villager) {
        return villager.m_6616_().stream().map(NirvanaDealerTest::describe).toList();
    }

    private static String describe(MerchantOffer offer) {
        // Only the item's path is used, without its namespace, so nirvana and vanilla items read
        // alike.
        return ForgeRegistries.ITEMS.getKey(offer.m_45352_().m_41720_()).m_135815_() + ":" + offer.m_45352_().m_41613_()
                + ":" + offer.m_45368_().m_41613_() + ":" + offer.m_45373_();
    }

    private static int usage(Villager villager, String path) {
        // A missing compound or key reads as 0, so an item that was never traded reports no usage.
        return villager.getPersistentData().m_128469_("nirvanadealer.normal_trade_usage").m_128451_(path);
    }
}
