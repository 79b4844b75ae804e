/*
 * Forge entry point built at mod load. It registers the profession deferred register on the mod
 * event bus and the COMMON config spec, then logs startup.
 */
package com.example.nirvanadealer;

import com.mojang.logging.LogUtils;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(NirvanaDealerMod.MOD_ID)
public final class NirvanaDealerMod {
    public static final String MOD_ID = "nirvanadealerexpansion";
    public static final Logger LOGGER = LogUtils.getLogger();

    public NirvanaDealerMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Must run in the constructor so the deferred register is on the bus before registry
        // events fire.
        ModVillagerProfessions.PROFESSIONS.register(modBus);

        // COMMON means one config file used by both client and server.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        LOGGER.info("Nirvana Dealer Expansion initialized (dealer-free build) for Forge 1.20.1");
    }
}
