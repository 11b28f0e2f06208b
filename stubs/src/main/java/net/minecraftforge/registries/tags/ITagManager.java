// Stand-in for Forge's ITagManager: the tags of one registry's values, read from the vanilla registry's bound tags.
package net.minecraftforge.registries.tags;

import java.util.stream.Stream;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.tags.TagKey;

public class ITagManager<V> {
    private final Registry<V> vanilla;

    public ITagManager(Registry<V> vanilla) { this.vanilla = vanilla; }

    public ITag<V> getTag(TagKey<V> name) { return new ITag<>(name, vanilla); }

    public Stream<TagKey<V>> getTagNames() { return vanilla instanceof MappedRegistry<V> m ? m.m_203612_() : Stream.empty(); }
}
