package net.minecraft.world.entity.ai.village.poi;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;

/**
 * Stand-in for the game's points of interest of a level, so that the mod's code runs without the
 * game: workstations, each free or claimed by a villager.
 */
public final class PoiManager {
    private final List<Poi> pois = new ArrayList<>();

    public void placeWorkstation(BlockPos pos, boolean claimed) {
        pois.add(new Poi(Holder.direct(new PoiType(true)), pos, claimed));
    }

    /** The positions of the points of that type and occupancy within the radius of the position. */
    public Stream<BlockPos> m_27181_(Predicate<Holder<PoiType>> type, BlockPos pos, int radius, Occupancy occupancy) {
        return pois.stream()
                .filter(poi -> type.test(poi.type()) && occupancy.test.test(poi) && distanceSquared(poi.pos(), pos) <= (long) radius * radius)
                .map(Poi::pos);
    }

    private static long distanceSquared(BlockPos a, BlockPos b) {
        long dx = a.x() - b.x();
        long dy = a.y() - b.y();
        long dz = a.z() - b.z();
        return dx * dx + dy * dy + dz * dz;
    }

    public enum Occupancy {
        HAS_SPACE(poi -> !poi.claimed());

        private final Predicate<Poi> test;

        Occupancy(Predicate<Poi> test) {
            this.test = test;
        }
    }

    private record Poi(Holder<PoiType> type, BlockPos pos, boolean claimed) {
    }
}
