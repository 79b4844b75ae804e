package com.example.nirvanadealer;

import com.google.common.collect.ImmutableSet;

import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds the CUSTOMER profession that jobless villagers and nitwits are moved into.
 */
public final class ModVillagerProfessions {
    public static final DeferredRegister<VillagerProfession> PROFESSIONS =
            DeferredRegister.create(ForgeRegistries.VILLAGER_PROFESSIONS, NirvanaDealerMod.MOD_ID);

    // A customer holds and claims no job site, so CustomerProfessionManager alone decides when it
    // leaves the profession. It requests no items and has no secondary POI or work sound.
    public static final RegistryObject<VillagerProfession> CUSTOMER = PROFESSIONS.register("customer",
            () -> new VillagerProfession("customer", poi -> false, poi -> false, ImmutableSet.of(), ImmutableSet.of(), null));

    private ModVillagerProfessions() {
    }
}
