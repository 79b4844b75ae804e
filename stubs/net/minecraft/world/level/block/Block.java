package net.minecraft.world.level.block;

/** Stand-in for the game's block type, so that the mod's code runs without the game. */
public class Block {
}
