/*
 * namespace maps a former namespace to its current one, except while the calling thread is inside
 * archivePath, where it returns the name unchanged. archivePath sets the thread-local flag for the
 * duration of the ResourceLocation construction and then restores the prior value, so a nested
 * call leaves the outer flag set.
 */
package me.evrimex.thaumacont.base.migration;

import net.minecraft.resources.ResourceLocation;

/** Maps legacy namespaces to current ones, except while building archive lookups. */
public final class LegacyLocations {

    // Set while building a location that must keep its former namespace.
    private static final ThreadLocal<Boolean> READING_OLD_PACK =
        new ThreadLocal<>();

    private LegacyLocations() {}

    public static String namespace(String namespace) {
        var current = SeriesNamespaces.current(namespace);
        // A name that SeriesNamespaces.current leaves unchanged is returned as it is, whether or
        // not the flag is set.
        return !current.equals(namespace) && READING_OLD_PACK.get() != null ? namespace : current;
    }

    static ResourceLocation archivePath(String namespace, String path) {
        var previous = READING_OLD_PACK.get();
        READING_OLD_PACK.set(true);
        try {
            return new ResourceLocation(namespace, path);
        } finally {
            if (previous == null)
                READING_OLD_PACK.remove();
            else
                READING_OLD_PACK.set(previous);
        }
    }
}
