package net.minecraft.world.level;

/** Stand-in for the game's level, so that the mod's code runs without the game; a client level is only this. */
public class Level {
    public final boolean f_46443_;

    public Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }
}
