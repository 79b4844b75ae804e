package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for the game's item list, so that the mod's code runs without the game: air and emerald only. */
public final class Items {
    public static final Item f_41852_ = register("air");
    public static final Item f_42616_ = register("emerald");

    private static Item register(String path) {
        Item item = new Item();
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", path), item);
        return item;
    }

    private Items() {
    }
}
