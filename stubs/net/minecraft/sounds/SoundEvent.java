package net.minecraft.sounds;

/** Stand-in for the game's sound event, so that the mod's code runs without the game; it plays nothing. */
public final class SoundEvent {
}
