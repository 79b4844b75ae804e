package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** Stand-in for the game's living entity, so that the mod's code runs without the game. */
public abstract class LivingEntity extends Entity {
    protected LivingEntity(Level level, BlockPos pos, double width, double height) {
        super(level, pos, width, height);
    }
}
