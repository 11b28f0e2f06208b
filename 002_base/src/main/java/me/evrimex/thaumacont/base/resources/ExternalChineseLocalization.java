/*
 * Records, while the client loads its language files, which keys of each language came from an
 * external translation pack and which from a mod's own files. beginLoad starts a fresh record,
 * the mark methods fill it as each pack is read, and commit publishes it together with the
 * language that the load produced. A key that a later native pack defines again counts as native.
 */
package me.evrimex.thaumacont.base.resources;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.resources.language.ClientLanguage;

/** Origin of each translated key: external Chinese pack or native mod resources. */
public final class ExternalChineseLocalization {
    private static Map<String, Set<String>> loading = new HashMap<>();
    private static Map<String, Set<String>> external = Map.of();
    private static ClientLanguage language;

    private ExternalChineseLocalization() {
    }

    public static synchronized void beginLoad() {
        loading = new HashMap<>();
    }

    /** True for the translation packs built from outside files. */
    public static boolean isExternalPack(final String packId) {
        return ExternalResourceOrder.external(packId);
    }

    public static synchronized void markExternal(final String languageCode, final String key) {
        loading.computeIfAbsent(languageCode, code -> new HashSet<>()).add(key);
    }

    public static synchronized void markNative(final String languageCode, final String key) {
        final Set<String> keys = loading.get(languageCode);
        if (keys != null) {
            keys.remove(key);
        }
    }

    public static synchronized void commit(final ClientLanguage loaded) {
        external = loading;
        language = loaded;
    }
}
