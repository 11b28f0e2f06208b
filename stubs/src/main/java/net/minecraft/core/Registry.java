// Stand-in for Minecraft's Registry: a registry of values by name; called members only.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T> {
    /** key: this registry's own key. */
    ResourceKey<? extends Registry<T>> m_123023_();

    /** get: null for an unknown id. */
    T m_7745_(ResourceLocation id);

    /** getKey: null for a value that is not registered. */
    ResourceLocation m_7981_(T value);

    /** getHolder */
    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);

    /** getHolderOrThrow */
    default Holder.Reference<T> m_246971_(ResourceKey<T> key) {
        return m_203636_(key).orElseThrow(() -> new IllegalStateException("Missing key in " + m_123023_() + ": " + key));
    }

    /** getTag */
    Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag);
}
