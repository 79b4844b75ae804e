package net.minecraft.world.entity.npc;

import java.util.function.Predicate;

import com.google.common.collect.ImmutableSet;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Stand-in for the game's villager profession, so that the mod's code runs without the game: the
 * game's professions, each registered as minecraft:name.
 */
public record VillagerProfession(String name, Predicate<Holder<PoiType>> heldJobSite,
                                 Predicate<Holder<PoiType>> acquirableJobSite, ImmutableSet<Item> requestedItems,
                                 ImmutableSet<Block> secondaryPoi, SoundEvent workSound) {
    public static final Predicate<Holder<PoiType>> f_219627_ = poi -> poi.value().acquirableJobSite();

    public static final VillagerProfession f_35585_ = register("none");
    public static final VillagerProfession f_35586_ = register("armorer");
    public static final VillagerProfession f_35587_ = register("butcher");
    public static final VillagerProfession f_35588_ = register("cartographer");
    public static final VillagerProfession f_35589_ = register("cleric");
    public static final VillagerProfession f_35590_ = register("farmer");
    public static final VillagerProfession f_35591_ = register("fisherman");
    public static final VillagerProfession f_35592_ = register("fletcher");
    public static final VillagerProfession f_35593_ = register("leatherworker");
    public static final VillagerProfession f_35594_ = register("librarian");
    public static final VillagerProfession f_35595_ = register("mason");
    public static final VillagerProfession f_35596_ = register("nitwit");
    public static final VillagerProfession f_35597_ = register("shepherd");
    public static final VillagerProfession f_35598_ = register("toolsmith");
    public static final VillagerProfession f_35599_ = register("weaponsmith");

    private static VillagerProfession register(String name) {
        // Unlike the game, where most professions match only their own job site, farmers request
        // items and workers have a work sound, every profession here takes any acquirable job
        // site, requests nothing and has no sound.
        VillagerProfession profession = new VillagerProfession(name, f_219627_, f_219627_, ImmutableSet.of(), ImmutableSet.of(), null);
        ForgeRegistries.VILLAGER_PROFESSIONS.register(new ResourceLocation("minecraft", name), profession);
        return profession;
    }
}
