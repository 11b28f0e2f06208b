/*
 * Keeps a table of byte-map converters keyed by resource id, filled by register and read by
 * prepare. prepare hands one shared map to each converter whose id matches the owner, so
 * converters edit it in place and in turn.
 */
package me.evrimex.thaumacont.base.api.resources;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;

public final class ExternalResourceConverters {
    /**
     * The skip-list map keeps ids sorted, so prepare visits converters in ascending id order, and
     * registration may run while another thread iterates.
     */
    private static final Map<ResourceLocation, Consumer<Map<String, byte[]>>> CONVERTERS = new ConcurrentSkipListMap<>();

    public static void register(ResourceLocation id, Consumer<Map<String, byte[]>> converter) {
        // putIfAbsent checks and inserts in one step; a second converter for the same id throws
        // and leaves the first in place, and a null id or converter throws NullPointerException.
        if (CONVERTERS.putIfAbsent(Objects.requireNonNull(id), Objects.requireNonNull(converter)) != null) {
            throw new IllegalArgumentException("Duplicate external resource converter: " + id);
        }
    }

    public static void prepare(String owner, Map<String, byte[]> resources) {
        CONVERTERS.forEach((id, converter) -> {
            // Matching uses the id's m_135827_ value; every matching converter gets the same map
            // object, so later ones see earlier edits.
            if (id.m_135827_().equals(owner)) {
                converter.accept(resources);
            }
        });
    }

    private ExternalResourceConverters() {}
}
