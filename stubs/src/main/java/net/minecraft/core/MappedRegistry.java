// Stand-in for Minecraft's MappedRegistry: a registry held in maps, with holders and tag contents; called members only.
package net.minecraft.core;

import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new HashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /** register: adds the value, or rebinds the holder that the value already carries. */
    public Holder.Reference<T> register(ResourceKey<T> id, T value) {
        // Registering is accepted at any time here, with no freeze, while Minecraft's registry
        // throws on writes once frozen. A value registered again keeps its holder, which takes the
        // new key.
        Holder.Reference<T> holder = byValue.get(value);
        if (holder == null) holder = new Holder.Reference<>(id, value);
        holder.bindKey(id);
        byId.put(id.m_135782_(), holder);
        byValue.put(value, holder);
        return holder;
    }

    /** getTagNames */
    public java.util.stream.Stream<TagKey<T>> m_203612_() { return List.copyOf(tags.keySet()).stream(); }

    /** bindTags: replaces every tag's contents, as a reload does. */
    public void bindTags(Map<TagKey<T>, List<Holder<T>>> contents) {
        tags.clear();
        for (Holder.Reference<T> h : byId.values()) h.bindTags(List.of());
        Map<Holder.Reference<T>, java.util.Set<TagKey<T>>> perHolder = new HashMap<>();
        contents.forEach((tag, holders) -> {
            tags.put(tag, new HolderSet.Named<>(tag, holders));
            for (Holder<T> h : holders)
                if (h instanceof Holder.Reference<T> r) perHolder.computeIfAbsent(r, x -> new java.util.HashSet<>()).add(tag);
        });
        perHolder.forEach(Holder.Reference::bindTags);
    }

    @Override public ResourceKey<? extends Registry<T>> m_123023_() { return key; }
    @Override public T m_7745_(ResourceLocation id) { Holder.Reference<T> h = byId.get(id); return h == null ? null : h.m_203334_(); }
    @Override public ResourceLocation m_7981_(T value) { Holder.Reference<T> h = byValue.get(value); return h == null ? null : h.m_205785_().m_135782_(); }
    @Override public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> id) { return Optional.ofNullable(byId.get(id.m_135782_())); }
    @Override public Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag) { return Optional.ofNullable(tags.get(tag)); }
    @Override public Iterator<T> iterator() { return byId.values().stream().map(Holder.Reference::m_203334_).iterator(); }

    /** The ids in registration order. */
    public Collection<ResourceLocation> keySet() { return byId.keySet(); }
}
