package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** Stand-in for the game's player, so that the mod's code runs without the game. */
public abstract class Player extends LivingEntity {
    protected Player(Level level, BlockPos pos) {
        super(level, pos, 0.6D, 1.8D);
    }
}
