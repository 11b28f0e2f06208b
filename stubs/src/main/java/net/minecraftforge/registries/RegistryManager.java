// Stand-in for Forge's RegistryManager: one ForgeRegistry per registry key, made on first use.
package net.minecraftforge.registries;

import java.util.*;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class RegistryManager {
    public static final RegistryManager ACTIVE = new RegistryManager();
    private final Map<ResourceLocation, ForgeRegistry<?>> registries = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public synchronized <V> ForgeRegistry<V> getRegistry(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) registries.computeIfAbsent(key.m_135782_(), k -> new ForgeRegistry<>((ResourceKey<Registry<V>>) key));
    }

    /** Freezes every registry once loading has registered everything (done by the loader). */
    public synchronized void freeze() { registries.values().forEach(ForgeRegistry::freeze); }

    /** The keys of every registry made so far, in order; the loader posts a RegisterEvent for each. */
    public synchronized List<ResourceKey<? extends Registry<?>>> getRegistryKeys() {
        List<ResourceKey<? extends Registry<?>>> out = new ArrayList<>();
        for (ForgeRegistry<?> r : registries.values()) out.add(r.getRegistryKey());
        return out;
    }
}
