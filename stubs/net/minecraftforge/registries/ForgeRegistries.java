package net.minecraftforge.registries;

import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Item;

/** Stand-in for Forge's registries, so that the mod's code runs without the loader. */
public final class ForgeRegistries {
    public static final ForgeRegistry<Item> ITEMS = new ForgeRegistry<>();
    public static final ForgeRegistry<VillagerProfession> VILLAGER_PROFESSIONS = new ForgeRegistry<>();

    private ForgeRegistries() {
    }
}
