package net.minecraft.nbt;

/** Stand-in for the game's NBT tag, so that the mod's code runs without the game. */
public interface Tag {
    /** 1 byte, 3 int, 4 long, 8 string, 9 list, 10 compound. */
    byte getId();
}
