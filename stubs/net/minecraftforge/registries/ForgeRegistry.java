package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Forge's registry, so that the mod's code runs without the loader: values keyed by id. */
public final class ForgeRegistry<V> {
    private final Map<ResourceLocation, V> values = new HashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    public void register(ResourceLocation key, V value) {
        values.put(key, value);
        keys.put(value, key);
    }

    public boolean containsKey(ResourceLocation key) {
        return values.containsKey(key);
    }

    public V getValue(ResourceLocation key) {
        return values.get(key);
    }

    /** The value's id, or null when it is not registered. */
    public ResourceLocation getKey(V value) {
        return keys.get(value);
    }
}
