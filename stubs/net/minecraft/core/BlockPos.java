package net.minecraft.core;

/** Stand-in for the game's block position, so that the mod's code runs without the game. */
public record BlockPos(int x, int y, int z) {
}
