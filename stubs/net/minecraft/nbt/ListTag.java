package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's list tag, so that the mod's code runs without the game. */
public final class ListTag implements Tag {
    private final List<Tag> tags = new ArrayList<>();

    @Override
    public byte getId() {
        return 9;
    }

    public int size() {
        return tags.size();
    }

    public boolean add(Tag tag) {
        return tags.add(tag);
    }

    /** The string at the index, or "" when that element is not a string. */
    public String m_128778_(int index) {
        return tags.get(index) instanceof StringTag string ? string.value() : "";
    }
}
