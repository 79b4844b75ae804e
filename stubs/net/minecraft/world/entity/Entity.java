package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Stand-in for the game's entity, so that the mod's code runs without the game: an id, a UUID, a
 * level, the block it stands on the middle of and its box. Entities here do not move, and nothing
 * removes them.
 */
public abstract class Entity {
    private static int lastId;

    public int f_19797_;
    private final int id = ++lastId;
    private final UUID uuid = UUID.randomUUID();
    private final CompoundTag persistentData = new CompoundTag();
    private final Level level;
    private final BlockPos pos;
    private final AABB box;

    protected Entity(Level level, BlockPos pos, double width, double height) {
        this.level = level;
        this.pos = pos;
        double half = width / 2.0D;
        this.box = new AABB(pos.x() + 0.5D - half, pos.y(), pos.z() + 0.5D - half,
                pos.x() + 0.5D + half, pos.y() + height, pos.z() + 0.5D + half);
    }

    public Level m_9236_() {
        return level;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public int m_19879_() {
        return id;
    }

    public BlockPos m_20183_() {
        return pos;
    }

    public AABB m_20191_() {
        return box;
    }

    public boolean m_6084_() {
        return !m_213877_();
    }

    public boolean m_213877_() {
        return false;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }
}
