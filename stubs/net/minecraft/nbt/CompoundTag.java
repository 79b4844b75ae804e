package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's compound tag, so that the mod's code runs without the game. Reads of an
 * absent key give false, "", 0, or a new empty tag, as in the game.
 */
public final class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new HashMap<>();

    @Override
    public byte getId() {
        return 10;
    }

    public void m_128379_(String key, boolean value) {
        tags.put(key, new NumericTag((byte) 1, value ? 1 : 0));
    }

    public void m_128359_(String key, String value) {
        tags.put(key, StringTag.m_129297_(value));
    }

    public void m_128356_(String key, long value) {
        tags.put(key, new NumericTag((byte) 4, value));
    }

    public void m_128405_(String key, int value) {
        tags.put(key, new NumericTag((byte) 3, value));
    }

    public void m_128365_(String key, Tag value) {
        tags.put(key, value);
    }

    public boolean m_128471_(String key) {
        return m_128451_(key) != 0;
    }

    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag string ? string.value() : "";
    }

    public long m_128454_(String key) {
        return tags.get(key) instanceof NumericTag number ? number.value().longValue() : 0L;
    }

    public int m_128451_(String key) {
        return tags.get(key) instanceof NumericTag number ? number.value().intValue() : 0;
    }

    /** The compound under the key, or a new empty one that is not stored. */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    /** The list under the key, or a new empty one when it is absent or not a list. */
    public ListTag m_128437_(String key, int elementType) {
        return tags.get(key) instanceof ListTag list ? list : new ListTag();
    }

    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    public boolean m_128425_(String key, int typeId) {
        Tag tag = tags.get(key);
        return tag != null && tag.getId() == typeId;
    }

    public void m_128473_(String key) {
        tags.remove(key);
    }

    private record NumericTag(byte id, Number value) implements Tag {
        @Override
        public byte getId() {
            return id;
        }
    }
}
