package net.minecraftforge.eventbus.api;

/** Stand-in for Forge's event, so that the mod's code runs without the loader. */
public class Event {
}
