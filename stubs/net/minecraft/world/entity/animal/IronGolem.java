package net.minecraft.world.entity.animal;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** Stand-in for the game's iron golem, so that the mod's code runs without the game: its anger, with no AI. */
public class IronGolem extends LivingEntity {
    private UUID angerTarget;
    private int remainingAngerTime;
    private LivingEntity target;

    public IronGolem(Level level, BlockPos pos) {
        super(level, pos, 1.4D, 2.7D);
    }

    public void m_6925_(UUID angerTarget) {
        this.angerTarget = angerTarget;
    }

    public void m_7870_(int ticks) {
        this.remainingAngerTime = ticks;
    }

    public void m_6710_(LivingEntity target) {
        this.target = target;
    }

    public UUID getAngerTarget() {
        return angerTarget;
    }

    public int getRemainingAngerTime() {
        return remainingAngerTime;
    }

    public LivingEntity getTarget() {
        return target;
    }
}
