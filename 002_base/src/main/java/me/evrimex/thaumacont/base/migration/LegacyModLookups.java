/*
 * Adds a GATHER-phase loading state whose inline step runs install. install swaps the fileById and
 * indexedMods maps inside ModList, and the fileById map of the loading mod list, for Lookup
 * wrappers. A lookup by a former mod id then misses the wrapped map and is retried under
 * SeriesNamespaces.current. The fields are found by name through reflection, so a missing or
 * unreadable field stops loading with IllegalStateException.
 */
package me.evrimex.thaumacont.base.migration;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraftforge.fml.IModLoadingState;
import net.minecraftforge.fml.IModStateProvider;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingPhase;
import net.minecraftforge.fml.ModLoadingState;
import net.minecraftforge.fml.loading.FMLLoader;

/** Keeps pre-rename Forge 47 mod id lookups bound to the installed mod. */
public final class LegacyModLookups implements IModStateProvider {

    @Override
    public List<IModLoadingState> getAllStates() {
        return List.of(ModLoadingState.withInline("CONTINUUM_LEGACY_LOOKUPS", "",
            ModLoadingPhase.GATHER, LegacyModLookups::install));
    }

    // Wraps Forge's mod indexes so lookups by a former mod id find the current mod.
    public static synchronized void install(ModList mods) {
        alias(mods, "fileById");
        alias(mods, "indexedMods");
        alias(FMLLoader.getLoadingModList(), "fileById");
    }

    private static void alias(Object owner, String name) {
        try {
            var field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            @SuppressWarnings("unchecked")
            var index = (Map<String, Object>) field.get(owner);
            // Null indexes are left untouched, and indexes that are already wrapped are not
            // wrapped again.
            if (index != null && !(index instanceof Lookup))
                field.set(owner, new Lookup<>(index));
        } catch (ReflectiveOperationException error) {
            throw new IllegalStateException("Cannot read Forge 47 mod index " + name, error);
        }
    }

    /** Exact lookups still win; only misses are retried under the current namespace. */
    private static final class Lookup<T> extends AbstractMap<String, T> {
        private final Map<String, T> entries;

        /**
         * Keeps a reference to the original map rather than a copy, so later changes to it stay
         * visible through the wrapper.
         */
        Lookup(Map<String, T> entries) {
            this.entries = entries;
        }

        @Override
        public Set<Map.Entry<String, T>> entrySet() {
            // Iteration and size come only from the wrapped entries, so former ids never show up
            // there.
            return entries.entrySet();
        }

        @Override
        public T get(Object key) {
            var direct = entries.get(key);
            if (direct == null && key instanceof String id)
                return entries.get(SeriesNamespaces.current(id));
            return direct;
        }

        @Override
        public boolean containsKey(Object key) {
            // Answers through get, so a former id counts as present, while a key mapped to a null
            // value counts as absent.
            return get(key) != null;
        }
    }
}
