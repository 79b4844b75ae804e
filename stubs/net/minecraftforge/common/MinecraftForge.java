package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

/** Stand-in for Forge's entry point, so that the mod's code runs without the loader: the game's event bus. */
public final class MinecraftForge {
    public static final IEventBus EVENT_BUS = new IEventBus();

    private MinecraftForge() {
    }
}
