package com.example.nirvanadealer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;

/**
 * Moves villagers into and out of the CUSTOMER profession. A persistent tag records whether a
 * customer started as a nitwit, and only those without it may revert.
 */
public final class CustomerProfessionManager {
    private static final int WORKSTATION_RADIUS = 48;
    private static final String TAG_ORIGINAL_NITWIT = "nirvanadealer.customer_original_nitwit";
    private static final String TAG_SYNTHETIC_XP_LOCK = "nirvanadealer.customer_synthetic_xp_lock";

    public static void evaluate(Villager villager) {
        if (villager.m_6162_() || !(villager.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        VillagerProfession profession = villager.m_7141_().m_35571_();
        // A nitwit is always converted and flagged true, so the revert path below
        // never applies to it.
        if (profession == VillagerProfession.f_35596_) {
            villager.getPersistentData().m_128379_(TAG_ORIGINAL_NITWIT, true);
            setProfession(villager, serverLevel, ModVillagerProfessions.CUSTOMER.get());
            return;
        }

        // A jobless villager becomes a customer only when no workstation with free space lies
        // within WORKSTATION_RADIUS (48). It is flagged false so it can return later.
        if (profession == VillagerProfession.f_35585_) {
            if (!hasFreeWorkstation(serverLevel, villager)) {
                villager.getPersistentData().m_128379_(TAG_ORIGINAL_NITWIT, false);
                setProfession(villager, serverLevel, ModVillagerProfessions.CUSTOMER.get());
            }
            return;
        }

        if (profession != ModVillagerProfessions.CUSTOMER.get()) {
            return;
        }

        if (villager.getPersistentData().m_128471_(TAG_ORIGINAL_NITWIT)) {
            return;
        }

        // Customers above level 1 stay customers.
        if (villager.m_7141_().m_35576_() > 1) {
            return;
        }

        if (!hasFreeWorkstation(serverLevel, villager)) {
            return;
        }

        // Preserve real XP progress. Only clear the tiny synthetic XP used to keep normal villagers in the customer profession.
        if (villager.getPersistentData().m_128471_(TAG_SYNTHETIC_XP_LOCK) && villager.m_7809_() <= 1) {
            villager.m_35546_(0);
        }
        // The lock tag is cleared even when real XP is kept, so a later switch to CUSTOMER can set
        // it again.
        villager.getPersistentData().m_128473_(TAG_SYNTHETIC_XP_LOCK);
        setProfession(villager, serverLevel, VillagerProfession.f_35585_);
    }

    private static boolean hasFreeWorkstation(ServerLevel serverLevel, Villager villager) {
        return serverLevel.m_8904_()
                .m_27181_(
                        VillagerProfession.f_219627_,
                        villager.m_20183_(),
                        WORKSTATION_RADIUS,
                        PoiManager.Occupancy.HAS_SPACE
                ).findAny().isPresent();
    }

    private static void setProfession(Villager villager, ServerLevel serverLevel, VillagerProfession profession) {
        // Returns early when nothing changes, so repeated evaluation does not re-run the brain
        // refresh or the trade refresh.
        if (villager.m_7141_().m_35571_() == profession) {
            return;
        }

        villager.m_34375_(villager.m_7141_().m_35565_(profession));

        // Only a villager whose XP is exactly 0 gets an XP of 1 and the lock tag. Any
        // existing XP is left untouched and untagged.
        if (profession == ModVillagerProfessions.CUSTOMER.get() && villager.m_7809_() == 0) {
            // Synthetic XP keeps the customer profession from being reset; the tag marks it for later removal.
            villager.m_35546_(1);
            villager.getPersistentData().m_128379_(TAG_SYNTHETIC_XP_LOCK, true);
        }

        villager.m_35483_(serverLevel);
        VillagerTradeHandler.ensureNirvanaTrades(villager);
    }

    private CustomerProfessionManager() {
    }
}
