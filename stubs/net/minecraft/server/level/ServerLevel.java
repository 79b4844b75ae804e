package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Stand-in for the game's server level, so that the mod's code runs without the game: the entities
 * added to it, its workstations and its day time. No blocks, chunks, saving or ticking of its own.
 */
public final class ServerLevel extends Level {
    private final List<Entity> entities = new ArrayList<>();
    private final PoiManager poiManager = new PoiManager();
    private long dayTime;

    public ServerLevel() {
        super(false);
    }

    public <T extends Entity> T addEntity(T entity) {
        entities.add(entity);
        return entity;
    }

    public PoiManager m_8904_() {
        return poiManager;
    }

    public long m_46468_() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    /** The entities of that class whose box intersects the area and that pass the filter. */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        return entities.stream()
                .filter(type::isInstance)
                .map(type::cast)
                .filter(entity -> entity.m_20191_().intersects(area) && filter.test(entity))
                .toList();
    }
}
