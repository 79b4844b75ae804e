package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Stand-in for Forge's deferred register, so that the mod's code runs without the loader. The
 * stand-in's loader registers its registries as soon as the register is handed the mod bus.
 */
public final class DeferredRegister<T> {
    private final ForgeRegistry<T> registry;
    private final String modId;
    private final List<Runnable> entries = new ArrayList<>();

    private DeferredRegister(ForgeRegistry<T> registry, String modId) {
        this.registry = registry;
        this.modId = modId;
    }

    public static <T> DeferredRegister<T> create(ForgeRegistry<T> registry, String modId) {
        return new DeferredRegister<>(registry, modId);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        ResourceLocation id = new ResourceLocation(modId, name);
        RegistryObject<I> object = new RegistryObject<>(id);
        entries.add(() -> {
            I value = supplier.get();
            registry.register(id, value);
            object.value = value;
        });
        return object;
    }

    public void register(IEventBus modBus) {
        entries.forEach(Runnable::run);
    }
}
