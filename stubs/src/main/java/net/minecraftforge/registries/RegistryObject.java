// Stand-in for Forge's RegistryObject: a name whose value is filled when its registry's RegisterEvent has run.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ResourceKey<T> key;
    private final ResourceKey<? extends Registry<?>> registryKey;
    /**
     * Filled only by updateReference, which runs at creation and, for DeferredRegister entries,
     * after their RegisterEvent; Forge also refreshes RegistryObjects itself as registries load.
     */
    private T value;

    @SuppressWarnings("unchecked")
    private RegistryObject(ResourceLocation name, ResourceKey<? extends Registry<?>> registryKey) {
        this.name = name;
        this.registryKey = registryKey;
        this.key = (ResourceKey<T>) ResourceKey.m_135785_((ResourceKey<Registry<Object>>) registryKey, name);
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, IForgeRegistry<T> registry) {
        RegistryObject<U> o = new RegistryObject<>(name, registry.getRegistryKey());
        o.updateReference();
        return o;
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, ResourceKey<? extends Registry<T>> registryKey, String modid) {
        RegistryObject<U> o = new RegistryObject<>(name, registryKey);
        o.updateReference();
        return o;
    }

    /** Looks the name up again in its registry. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void updateReference() { value = (T) RegistryManager.ACTIVE.getRegistry((ResourceKey) registryKey).getValue(name); }

    @Override
    public T get() { return Objects.requireNonNull(value, () -> "Registry Object not present: " + name); }

    public ResourceLocation getId() { return name; }

    public ResourceKey<T> getKey() { return key; }

    public boolean isPresent() { return value != null; }
}
