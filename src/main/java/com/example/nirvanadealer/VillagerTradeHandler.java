/*
 * Keeps a per-villager set of extra trades in which the villager takes a stack of a mod item and
 * pays emeralds, and stores that set as string keys in the villager's persistent data.
 * ensureNirvanaTrades is the entry point: it migrates older data, decides whether the stored
 * selection still holds, tops it up on level-up, and makes sure each selected trade exists in the
 * offer list. recordCompletedTrade counts uses per item path in the same persistent data, and
 * applyStoredUsage replays those counts onto rebuilt offers. The selection is drawn from a shuffle
 * seeded by villager, day, profession and level, so repeated calls with the same inputs pick the
 * same trades.
 */
package com.example.nirvanadealer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraftforge.registries.ForgeRegistries;

public final class VillagerTradeHandler {
    /**
     * Keys in the villager's persistent data; they all share one prefix and are read and written
     * only by this class.
     */
    private static final String TAG_VERSION = "nirvanadealer.normal_trade_version";
    private static final String TAG_PROFESSION = "nirvanadealer.normal_trade_profession";
    private static final String TAG_DAY = "nirvanadealer.normal_trade_day";
    private static final String TAG_LEVEL = "nirvanadealer.normal_trade_level";
    /**
     * List of BuySpec.key() strings for the trades currently selected for this villager.
     */
    private static final String TAG_KEYS = "nirvanadealer.normal_trade_keys_v2";
    /**
     * List of item paths from an older data layout; it is read only during migration and then
     * removed.
     */
    private static final String TAG_OLD_ITEMS = "nirvanadealer.normal_trade_items";
    /**
     * Compound that maps an item path to how many times its trade has been completed.
     */
    private static final String TAG_USAGE = "nirvanadealer.normal_trade_usage";
    /**
     * Stored under TAG_VERSION; a villager whose stored version is lower is migrated once before
     * anything else happens.
     */
    private static final int CURRENT_VERSION = 7;

    private VillagerTradeHandler() {}

    public static void ensureNirvanaTrades(Villager villager) {
        MerchantOffers offers = villager.m_6616_();
        // Migration runs first so that offers from older layouts are gone before the code looks
        // for matching offers below.
        migrateOldOffers(villager, offers);

        VillagerProfession profession = villager.m_7141_().m_35571_();
        String currentProfession = professionId(profession);
        String previousProfession = villager.getPersistentData().m_128461_(TAG_PROFESSION);
        long currentDay = currentDay(villager);
        long previousDay = villager.getPersistentData().m_128454_(TAG_DAY);
        // The level is clamped to 1..5, so a raw 0 becomes 1 and a raw 7 becomes 5; this keeps
        // targetCount at least one.
        int currentLevel = Math.max(1, Math.min(5, villager.m_7141_().m_35576_()));
        int previousLevel = villager.getPersistentData().m_128451_(TAG_LEVEL);

        // For these two professions, and whenever the config switch is off, the tracked offers are
        // removed and the state is recorded, so the next call compares against this visit.
        boolean professionMissingTrades = profession == VillagerProfession.f_35585_ || profession == VillagerProfession.f_35596_;
        if (!Config.NORMAL_VILLAGER_TRADES.get() || professionMissingTrades) {
            removeTrackedOffers(villager, offers);
            clearSelection(villager);
            villager.getPersistentData().m_128359_(TAG_PROFESSION, currentProfession);
            villager.getPersistentData().m_128356_(TAG_DAY, currentDay);
            villager.getPersistentData().m_128405_(TAG_LEVEL, currentLevel);
            return;
        }

        // An empty stored profession means a first visit, not a change. The day check only applies
        // once a day has been stored. A rise in level does not clear the selection; it is handled
        // by the top-up branch below.
        boolean clearForNewSelection = (!previousProfession.isEmpty() && !previousProfession.equals(currentProfession))
                || (villager.getPersistentData().m_128441_(TAG_DAY) && previousDay != currentDay)
                || (previousLevel > 0 && currentLevel < previousLevel);

        // removeTrackedOffers must run before clearSelection, because it needs the stored keys to
        // find the offers to remove.
        if (clearForNewSelection) {
            removeTrackedOffers(villager, offers);
            clearSelection(villager);
        }

        List<BuySpec> pool = availablePoolFor(profession, currentLevel);
        // With nothing to offer, the state is still recorded but no offers are touched and the
        // stored keys are kept.
        if (pool.isEmpty()) {
            villager.getPersistentData().m_128359_(TAG_PROFESSION, currentProfession);
            villager.getPersistentData().m_128356_(TAG_DAY, currentDay);
            villager.getPersistentData().m_128405_(TAG_LEVEL, currentLevel);
            return;
        }

        List<String> selected = readKeys(villager);
        // One trade per level, capped by the pool. For example, at level 3 with only two
        // resolvable specs, the target is 2.
        int targetCount = Math.min(currentLevel, pool.size());

        if (selected.isEmpty()) {
            selected = selectOffers(villager, currentProfession, currentDay, currentLevel, pool, targetCount);
            writeKeys(villager, selected);
        } else if (currentLevel > previousLevel && selected.size() < targetCount) {
            List<BuySpec> shuffled = shuffled(villager, currentProfession, currentDay, currentLevel, pool);
            for (BuySpec candidate : shuffled) {
                if (selected.size() >= targetCount) break;
                if (!selected.contains(candidate.key())) selected.add(candidate.key());
            }
            writeKeys(villager, selected);
        }

        // A key whose spec is not in the current pool is skipped but stays stored. An existing
        // identical offer is reused rather than duplicated, and a stored use count is reapplied
        // either way.
        for (String key : selected) {
            BuySpec spec = findByKey(pool, key);
            if (spec == null) continue;
            MerchantOffer offer = findMatchingOffer(offers, spec);
            if (offer == null) {
                offer = createOffer(spec);
                offers.add(offer);
            }
            applyStoredUsage(villager, spec, offer);
        }

        villager.getPersistentData().m_128359_(TAG_PROFESSION, currentProfession);
        villager.getPersistentData().m_128356_(TAG_DAY, currentDay);
        villager.getPersistentData().m_128405_(TAG_LEVEL, currentLevel);
        villager.getPersistentData().m_128405_(TAG_VERSION, CURRENT_VERSION);
    }

    /**
     * Finds the first spec in the profession's full table that is both selected and identical to
     * the completed offer, and raises its stored count. The count is capped at maxUses; on
     * reaching the cap, the same m_45381_ call as in applyStoredUsage is made on the offer.
     */
    public static void recordCompletedTrade(Villager villager, MerchantOffer completedOffer) {
        if (completedOffer == null || readKeys(villager).isEmpty()) return;
        VillagerProfession profession = villager.m_7141_().m_35571_();
        for (BuySpec spec : allSpecsFor(profession)) {
            if (!readKeys(villager).contains(spec.key())) continue;
            if (!matches(completedOffer, spec)) continue;
            // The updated compound is put back at the next step so that the count is stored under
            // TAG_USAGE.
            CompoundTag usage = villager.getPersistentData().m_128469_(TAG_USAGE);
            int used = usage.m_128451_(spec.path());
            used = Math.min(spec.maxUses(), used + 1);
            usage.m_128405_(spec.path(), used);
            villager.getPersistentData().m_128365_(TAG_USAGE, usage);
            if (used >= spec.maxUses()) completedOffer.m_45381_();
            return;
        }
    }

    /**
     * Rebuilt offers start without the villager's history. This calls m_45374_ until the offer's
     * m_45371_ reaches the stored count, and the offer's own m_45373_ bounds the loop. For
     * example, a stored count of 3 on an offer at 1 means two calls.
     */
    private static void applyStoredUsage(Villager villager, BuySpec spec, MerchantOffer offer) {
        int storedUses = Math.min(spec.maxUses(), villager.getPersistentData().m_128469_(TAG_USAGE).m_128451_(spec.path()));
        while (offer.m_45371_() < storedUses && offer.m_45371_() < offer.m_45373_()) {
            offer.m_45374_();
        }
        if (storedUses >= spec.maxUses()) offer.m_45381_();
    }

    private static MerchantOffer createOffer(BuySpec spec) {
        // Only specs from the pool reach here, and availablePoolFor has already checked that their
        // item resolves.
        Item item = NirvanaItemHelper.findItem(spec.path()).orElseThrow();
        // Cost is inputCount of the mod item, result is emeraldCount of Items.f_42616_, with a
        // price multiplier of 0 so that matches can recognise it.
        return new MerchantOffer(
                new ItemStack(item, spec.inputCount()),
                new ItemStack(Items.f_42616_, spec.emeraldCount()),
                spec.maxUses(),
                spec.villagerXp(),
                0.0F
        );
    }

    private static MerchantOffer findMatchingOffer(MerchantOffers offers, BuySpec spec) {
        for (MerchantOffer offer : offers) {
            if (matches(offer, spec)) return offer;
        }
        return null;
    }

    /**
     * Every field must agree, including a near-zero price multiplier, so offers from other sources
     * with the same items are left alone. An unresolvable item never matches.
     */
    private static boolean matches(MerchantOffer offer, BuySpec spec) {
        Item source = NirvanaItemHelper.findItem(spec.path()).orElse(null);
        if (source == null) return false;
        return offer.m_45352_().m_150930_(source)
                && offer.m_45352_().m_41613_() == spec.inputCount()
                && offer.m_45368_().m_150930_(Items.f_42616_)
                && offer.m_45368_().m_41613_() == spec.emeraldCount()
                && offer.m_45373_() == spec.maxUses()
                && offer.m_45379_() == spec.villagerXp()
                && Math.abs(offer.m_45378_()) < 0.0001F;
    }

    /**
     * Keeps specs whose minLevel is within the villager's level and whose item resolves; the table
     * order is preserved before shuffling.
     */
    private static List<BuySpec> availablePoolFor(VillagerProfession profession, int level) {
        List<BuySpec> pool = new ArrayList<>();
        for (BuySpec spec : allSpecsFor(profession)) {
            if (spec.minLevel() <= level && NirvanaItemHelper.findItem(spec.path()).isPresent()) {
                pool.add(spec);
            }
        }

        // Fallback: keep a single hemp trade when none of the preferred trades is available.
        if (pool.isEmpty() && NirvanaItemHelper.findItem("hemp").isPresent()) {
            // The fallback spec has minLevel 1, so it is available at any clamped level.
            pool.add(new BuySpec("hemp", 12, 1, 6, 2, 1));
        }
        return pool;
    }

    /**
     * Each branch returns six fixed specs in the order path, input count, emeralds, max uses,
     * villager xp, minimum level. Any profession not listed falls through to the last table.
     */
    private static List<BuySpec> allSpecsFor(VillagerProfession profession) {
        if (profession == VillagerProfession.f_35590_) {
            return List.of(
                    buySpec("hemp_seeds", 16, 1, 8, 2, 1),
                    buySpec("hemp", 12, 1, 7, 5, 2),
                    buySpec("weed", 6, 2, 6, 10, 2),
                    buySpec("hemp_cloth", 4, 2, 5, 15, 3),
                    buySpec("herbal_salve", 2, 3, 4, 20, 4),
                    buySpec("joint", 2, 3, 4, 25, 5)
            );
        }
        if (profession == VillagerProfession.f_35597_ || profession == VillagerProfession.f_35593_) {
            return List.of(
                    buySpec("hemp_cloth", 4, 2, 6, 2, 1),
                    buySpec("hemp", 10, 1, 7, 5, 1),
                    buySpec("herbal_salve", 2, 3, 5, 10, 2),
                    buySpec("joint", 2, 3, 4, 15, 3),
                    buySpec("weed_brownie", 2, 3, 4, 20, 4),
                    buySpec("stuffed_pipe", 1, 4, 3, 25, 5)
            );
        }
        if (profession == VillagerProfession.f_35589_) {
            return List.of(
                    buySpec("herbal_salve", 2, 3, 6, 2, 1),
                    buySpec("weed", 5, 2, 6, 5, 1),
                    buySpec("joint", 2, 3, 5, 10, 2),
                    buySpec("suspicious_pipe", 1, 5, 4, 15, 3),
                    buySpec("potion_bong", 1, 7, 2, 25, 5),
                    buySpec("weed_brownie", 2, 3, 4, 20, 4)
            );
        }
        if (profession == VillagerProfession.f_35598_ || profession == VillagerProfession.f_35586_
                || profession == VillagerProfession.f_35599_ || profession == VillagerProfession.f_35595_) {
            return List.of(
                    buySpec("old_pipe", 1, 2, 6, 2, 1),
                    buySpec("hemp_cloth", 4, 2, 6, 5, 1),
                    buySpec("bong", 1, 4, 5, 10, 2),
                    buySpec("stuffed_pipe", 1, 4, 4, 15, 3),
                    buySpec("suspicious_pipe", 1, 6, 3, 20, 4),
                    buySpec("potion_bong", 1, 8, 2, 25, 5)
            );
        }
        if (profession == VillagerProfession.f_35587_) {
            return List.of(
                    buySpec("weed_brownie", 2, 3, 6, 2, 1),
                    buySpec("weed", 6, 2, 6, 5, 1),
                    buySpec("hemp", 10, 1, 7, 10, 2),
                    buySpec("joint", 2, 3, 5, 15, 3),
                    buySpec("herbal_salve", 2, 3, 4, 20, 4),
                    buySpec("stuffed_pipe", 1, 5, 3, 25, 5)
            );
        }
        if (profession == VillagerProfession.f_35591_ || profession == VillagerProfession.f_35592_) {
            return List.of(
                    buySpec("hemp", 10, 1, 7, 2, 1),
                    buySpec("hemp_cloth", 4, 2, 6, 5, 1),
                    buySpec("weed", 6, 2, 6, 10, 2),
                    buySpec("old_pipe", 1, 3, 5, 15, 3),
                    buySpec("joint", 2, 3, 4, 20, 4),
                    buySpec("stuffed_pipe", 1, 5, 3, 25, 5)
            );
        }
        if (profession == VillagerProfession.f_35594_ || profession == VillagerProfession.f_35588_) {
            return List.of(
                    buySpec("hemp_cloth", 4, 2, 6, 2, 1),
                    buySpec("joint", 2, 3, 6, 5, 1),
                    buySpec("weed_brownie", 2, 3, 5, 10, 2),
                    buySpec("weed", 5, 2, 5, 15, 3),
                    buySpec("old_pipe", 1, 3, 4, 20, 4),
                    buySpec("suspicious_pipe", 1, 6, 2, 25, 5)
            );
        }
        return List.of(
                buySpec("weed", 5, 2, 6, 2, 1),
                buySpec("joint", 2, 3, 6, 5, 1),
                buySpec("weed_brownie", 2, 3, 5, 10, 2),
                buySpec("herbal_salve", 2, 3, 4, 15, 3),
                buySpec("stuffed_pipe", 1, 5, 3, 20, 4),
                buySpec("suspicious_pipe", 1, 6, 2, 25, 5)
        );
    }

    private static BuySpec buySpec(String path, int input, int emeralds, int maxUses, int xp, int level) {
        return new BuySpec(path, input, emeralds, maxUses, xp, level);
    }

    /**
     * Takes the first count entries of the shuffle. Callers pass count no larger than the pool
     * size, so get(i) stays in range.
     */
    private static List<String> selectOffers(Villager villager, String profession, long day, int villagerLevel, List<BuySpec> pool, int count) {
        List<BuySpec> copy = shuffled(villager, profession, day, villagerLevel, pool);
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < count; i++) keys.add(copy.get(i).key());
        return keys;
    }

    /**
     * The seed XORs the villager's UUID halves with the day, the profession hash and the level;
     * long overflow in the products simply wraps. Equal inputs give the same order, and a
     * different level gives a different order, which feeds the top-up.
     */
    private static List<BuySpec> shuffled(Villager villager, String profession, long day, int villagerLevel, List<BuySpec> pool) {
        List<BuySpec> copy = new ArrayList<>(pool);
        long seed = villager.m_20148_().getMostSignificantBits()
                ^ villager.m_20148_().getLeastSignificantBits()
                ^ (day * 341873128712L)
                ^ (profession.hashCode() * 132897987541L)
                ^ villagerLevel;
        Collections.shuffle(copy, new Random(seed));
        return copy;
    }

    /**
     * Specs are rebuilt from the stored keys rather than from the pool, so offers are still
     * removed after an item stops resolving or the tables change. With no keys, nothing is
     * removed.
     */
    private static void removeTrackedOffers(Villager villager, MerchantOffers offers) {
        List<String> keys = readKeys(villager);
        if (keys.isEmpty()) return;
        offers.removeIf(offer -> {
            for (String key : keys) {
                BuySpec spec = BuySpec.fromKey(key);
                if (spec != null && matches(offer, spec)) return true;
            }
            return false;
        });
    }

    /**
     * Skipped once the stored version is current. Otherwise it removes offers from the old path
     * list whose cost is a mod item and whose result is Items.f_42616_, removes the legacy layout,
     * clears the selection and stamps the version.
     */
    private static void migrateOldOffers(Villager villager, MerchantOffers offers) {
        if (villager.getPersistentData().m_128451_(TAG_VERSION) >= CURRENT_VERSION) return;

        // 9 = list tag, 8 = string tag
        if (villager.getPersistentData().m_128425_(TAG_OLD_ITEMS, 9)) {
            // Reads the list as string tags; the paths are compared with the path part of each
            // cost item's registry id.
            ListTag oldItems = villager.getPersistentData().m_128437_(TAG_OLD_ITEMS, 8);
            List<String> oldPaths = new ArrayList<>();
            for (int i = 0; i < oldItems.size(); i++) oldPaths.add(oldItems.m_128778_(i));
            offers.removeIf(offer -> {
                ResourceLocation id = ForgeRegistries.ITEMS.getKey(offer.m_45352_().m_41720_());
                return id != null && id.m_135827_().equals(NirvanaItemHelper.NIRVANA_MOD_ID)
                        && oldPaths.contains(id.m_135815_())
                        && offer.m_45368_().m_150930_(Items.f_42616_);
            });
        }

        offers.removeIf(VillagerTradeHandler::isLegacyUniversalOffer);
        clearSelection(villager);
        villager.getPersistentData().m_128473_(TAG_OLD_ITEMS);
        villager.getPersistentData().m_128405_(TAG_VERSION, CURRENT_VERSION);
    }

    /**
     * Recognises the older layout by cost path and stack size. The hemp_cloth case also requires a
     * price multiplier near 0.05.
     */
    private static boolean isLegacyUniversalOffer(MerchantOffer offer) {
        if (!offer.m_45368_().m_150930_(Items.f_42616_)) return false;
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(offer.m_45352_().m_41720_());
        if (id == null || !id.m_135827_().equals(NirvanaItemHelper.NIRVANA_MOD_ID)) return false;
        String path = id.m_135815_();
        int count = offer.m_45352_().m_41613_();
        return (path.equals("hemp") && count == 8)
                || (path.equals("hemp_seeds") && count == 16)
                || (path.equals("weed") && count == 4)
                || (path.equals("hemp_cloth") && count == 4 && Math.abs(offer.m_45378_() - 0.05F) < 0.0001F);
    }

    /**
     * Keys and usage are cleared together so that counts never carry over to a new selection.
     */
    private static void clearSelection(Villager villager) {
        villager.getPersistentData().m_128473_(TAG_KEYS);
        villager.getPersistentData().m_128473_(TAG_USAGE);
    }

    /**
     * Returns a fresh mutable list, which is empty when the tag is missing or is not a list;
     * ensureNirvanaTrades appends to it during the top-up.
     */
    private static List<String> readKeys(Villager villager) {
        List<String> keys = new ArrayList<>();
        // 9 = list tag, 8 = string tag
        if (!villager.getPersistentData().m_128425_(TAG_KEYS, 9)) return keys;
        ListTag list = villager.getPersistentData().m_128437_(TAG_KEYS, 8);
        for (int i = 0; i < list.size(); i++) keys.add(list.m_128778_(i));
        return keys;
    }

    /**
     * Replaces the whole stored list, so the order of the keys is kept as given.
     */
    private static void writeKeys(Villager villager, List<String> keys) {
        ListTag list = new ListTag();
        for (String key : keys) list.add(StringTag.m_129297_(key));
        villager.getPersistentData().m_128365_(TAG_KEYS, list);
    }

    private static BuySpec findByKey(List<BuySpec> pool, String key) {
        for (BuySpec spec : pool) if (spec.key().equals(key)) return spec;
        return null;
    }

    /**
     * Divides the level's m_46468_ value by 24000, so 50000 gives day 2. A level that is not a
     * ServerLevel always yields day 0.
     */
    private static long currentDay(Villager villager) {
        if (villager.m_9236_() instanceof ServerLevel serverLevel) return serverLevel.m_46468_() / 24000L;
        return 0L;
    }

    /**
     * An unregistered profession is stored as "minecraft:none", so the comparison in
     * ensureNirvanaTrades still has a stable string.
     */
    private static String professionId(VillagerProfession profession) {
        ResourceLocation id = ForgeRegistries.VILLAGER_PROFESSIONS.getKey(profession);
        return id == null ? "minecraft:none" : id.toString();
    }

    /**
     * The key joins all six fields with colons, for example "weed:6:2:6:10:2". Changing any value
     * in a table therefore makes old stored keys miss the pool.
     */
    private record BuySpec(String path, int inputCount, int emeraldCount, int maxUses, int villagerXp, int minLevel) {
        String key() {
            return path + ":" + inputCount + ":" + emeraldCount + ":" + maxUses + ":" + villagerXp + ":" + minLevel;
        }

        /**
         * Returns null when there are not exactly six parts, for example when a path itself
         * contains a colon, or when any number fails to parse.
         */
        static BuySpec fromKey(String key) {
            String[] parts = key.split(":");
            if (parts.length != 6) return null;
            try {
                return new BuySpec(parts[0], Integer.parseInt(parts[1]), Integer.parseInt(parts[2]),
                        Integer.parseInt(parts[3]), Integer.parseInt(parts[4]), Integer.parseInt(parts[5]));
            } catch (NumberFormatException ignored) {
                return null;
            }
        }
    }
}
