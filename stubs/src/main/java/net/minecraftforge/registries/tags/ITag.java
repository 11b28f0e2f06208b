// Stand-in for Forge's ITag: the values bound to one tag key in the registry.
package net.minecraftforge.registries.tags;

import java.util.Iterator;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.tags.TagKey;

public class ITag<V> implements Iterable<V> {
    private final TagKey<V> key;
    private final Registry<V> registry;

    public ITag(TagKey<V> key, Registry<V> registry) {
        this.key = key;
        this.registry = registry;
    }

    public TagKey<V> getKey() { return key; }

    public Stream<V> stream() {
        if (registry == null) return Stream.empty();
        return registry.m_203431_(key).map(set -> set.m_203614_().map(Holder::m_203334_)).orElse(Stream.empty());
    }

    public boolean contains(V value) { return stream().anyMatch(v -> v == value); }

    public boolean isEmpty() { return stream().findAny().isEmpty(); }

    @Override
    public Iterator<V> iterator() { return stream().iterator(); }
}
