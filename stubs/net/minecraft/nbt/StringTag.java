package net.minecraft.nbt;

/** Stand-in for the game's string tag, so that the mod's code runs without the game. */
public record StringTag(String value) implements Tag {
    public static StringTag m_129297_(String value) {
        return new StringTag(value);
    }

    @Override
    public byte getId() {
        return 8;
    }
}
