package net.minecraft.world.entity.npc;

/** Stand-in for the game's villager data, so that the mod's code runs without the game: profession and level. */
public record VillagerData(VillagerProfession profession, int level) {
    public VillagerProfession m_35571_() {
        return profession;
    }

    public int m_35576_() {
        return level;
    }

    public VillagerData m_35565_(VillagerProfession profession) {
        return new VillagerData(profession, level);
    }
}
