package net.minecraft.world.entity.npc;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** Stand-in for the game's merchant entity, so that the mod's code runs without the game. */
public abstract class AbstractVillager extends LivingEntity {
    protected AbstractVillager(Level level, BlockPos pos) {
        super(level, pos, 0.6D, 1.95D);
    }
}
