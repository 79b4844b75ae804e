package net.minecraftforge.fml.config;

/** Stand-in for Forge's mod config, so that the mod's code runs without the loader. */
public final class ModConfig {
    public enum Type {
        COMMON
    }

    private ModConfig() {
    }
}
