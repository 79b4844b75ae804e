package net.minecraftforge.registries;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Forge's registry object, so that the mod's code runs without the loader. */
public final class RegistryObject<T> {
    private final ResourceLocation id;
    T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    /** The registered value; throws while it is not registered. */
    public T get() {
        return Objects.requireNonNull(value, () -> "Registry Object not present: " + id);
    }
}
