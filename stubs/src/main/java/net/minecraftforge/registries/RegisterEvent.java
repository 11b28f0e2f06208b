// Stand-in for Forge's RegisterEvent: posted on each mod bus once per registry; values registered now enter that registry.
package net.minecraftforge.registries;

import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> registryKey;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) { this.registryKey = registryKey; }

    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registryKey; }

    /**
     * Any key gets a ForgeRegistry here, made on first use, so this never gives null, whereas
     * Forge gives null when the event is for a registry it does not manage.
     */
    @SuppressWarnings("unchecked")
    public <T> IForgeRegistry<T> getForgeRegistry() { return (IForgeRegistry<T>) RegistryManager.ACTIVE.getRegistry((ResourceKey<Registry<Object>>) registryKey); }

    /** Registers the value if this event is for that registry. */
    public <T> void register(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation name, Supplier<T> valueSupplier) {
        if (this.registryKey.equals(registryKey)) RegistryManager.ACTIVE.getRegistry(registryKey).register(name, valueSupplier.get());
    }

    public <T> void register(ResourceKey<? extends Registry<T>> registryKey, Consumer<RegisterHelper<T>> consumer) {
        if (this.registryKey.equals(registryKey)) consumer.accept((name, value) -> RegistryManager.ACTIVE.getRegistry(registryKey).register(name, value));
    }

    @FunctionalInterface
    public interface RegisterHelper<T> {
        void register(ResourceLocation name, T value);

        default void register(String name, T value) { register(new ResourceLocation(name), value); }
    }
}
