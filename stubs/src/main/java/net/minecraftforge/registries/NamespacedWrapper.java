// Stand-in for Forge's NamespacedWrapper: the vanilla-style view of a Forge registry, with its holders by name; called members only.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * A plain MappedRegistry that also keeps its own name-to-holder map, whereas Forge's wrapper is
 * backed by the ForgeRegistry it wraps.
 */
class NamespacedWrapper<T> extends MappedRegistry<T> {
    private final Map<ResourceLocation, Holder.Reference<T>> holdersByName = new HashMap<>();

    NamespacedWrapper(ResourceKey<? extends Registry<T>> key) { super(key); }

    @Override
    public Holder.Reference<T> register(ResourceKey<T> id, T value) {
        Holder.Reference<T> holder = super.register(id, value);
        holdersByName.put(id.m_135782_(), holder);
        return holder;
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(holdersByName.get(id)); }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) { return Optional.ofNullable(holdersByName.get(key.m_135782_())); }

    @Override
    public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key) { return getHolder(key); }
}
