/*
 * Implements Forge's language provider interface but does all its work in the constructor,
 * rewriting mod dependency declarations before they are checked. It loads an old-id-to-new-id
 * table from a bundled properties resource, then reads the loader's candidate mod files by
 * reflection and collects their mod infos. A first pass records every present mod id and a second
 * pass rewrites matching dependencies in place. The provider callbacks themselves do nothing.
 */
package me.evrimex.thaumacont.base.namespacebootstrap;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.fml.loading.moddiscovery.ModFile;
import net.minecraftforge.fml.loading.moddiscovery.ModValidator;
import net.minecraftforge.forgespi.language.ILifecycleEvent;
import net.minecraftforge.forgespi.language.IModInfo;
import net.minecraftforge.forgespi.language.IModLanguageProvider;
import net.minecraftforge.forgespi.language.ModFileScanData;

public final class LegacyDependencies implements IModLanguageProvider {

    public LegacyDependencies() {
        final Properties aliases = new Properties();
        try (InputStream in = LegacyDependencies.class
                .getResourceAsStream("/META-INF/thauma-continuum/namespaces.properties")) {
            // A missing resource fails here with a NullPointerException instead of leaving the
            // alias table empty; read errors are rethrown unchecked.
            aliases.load(Objects.requireNonNull(in));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }

        // Rewrite dependencies on old mod ids to their current ids when only the new id is loaded.
        try {
            final Field validator = FMLLoader.class.getDeclaredField("modValidator");
            final Field candidates = ModValidator.class.getDeclaredField("candidateMods");
            validator.setAccessible(true);
            candidates.setAccessible(true);
            // The static field is read with a null receiver, and each list element is assumed to
            // be a ModFile by the cast below.
            final List<?> files = (List<?>) candidates.get(validator.get(null));
            final Set<String> present = new HashSet<>();
            final List<IModInfo> mods = new ArrayList<>();
            for (final Object file : files) {
                mods.addAll(((ModFile) file).getModInfos());
            }
            // All ids are gathered before any rewriting, so a mod listed after its dependent still
            // counts as present.
            for (final IModInfo mod : mods) {
                present.add(mod.getModId());
            }
            for (final IModInfo mod : mods) {
                for (final IModInfo.ModVersion dependency : mod.getDependencies()) {
                    final String old = dependency.getModId();
                    final String current = aliases.getProperty(old);
                    // With oldA=newA in the table, a dependency on oldA becomes newA only if newA
                    // is loaded and oldA is not; if oldA is loaded, it stays.
                    if (current != null && present.contains(current) && !present.contains(old)) {
                        final Field identity = dependency.getClass().getDeclaredField("modId");
                        identity.setAccessible(true);
                        identity.set(dependency, current);
                        // Reading back through the getter confirms the reflective write took
                        // effect.
                        if (!current.equals(dependency.getModId())) {
                            throw new IllegalStateException("Forge dependency alias failed");
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException exception) {
            // Any missing field or access failure stops loading.
            throw new IllegalStateException("Cannot resolve saved Forge 47 mod identities", exception);
        }
    }

    @Override
    public String name() {
        return "thaumacont_namespace_compat";
    }

    @Override
    public Consumer<ModFileScanData> getFileVisitor() {
        // Scan data is not needed, so every file is ignored.
        return ignored -> {};
    }

    @Override
    public <R extends ILifecycleEvent<R>> void consumeLifecycleEvent(Supplier<R> event) {}
}
