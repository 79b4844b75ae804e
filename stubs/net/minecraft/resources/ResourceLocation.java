package net.minecraft.resources;

/** Stand-in for the game's registry id, so that the mod's code runs without the game. */
public record ResourceLocation(String namespace, String path) {
    public String m_135827_() {
        return namespace;
    }

    public String m_135815_() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
