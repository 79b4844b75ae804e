package net.minecraft.world.item;

/** Stand-in for the game's item type, so that the mod's code runs without the game. */
public class Item {
}
