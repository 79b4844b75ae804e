package net.minecraft.world.entity.ai.village.poi;

/** Stand-in for the game's point-of-interest type, so that the mod's code runs without the game. */
public record PoiType(boolean acquirableJobSite) {
}
