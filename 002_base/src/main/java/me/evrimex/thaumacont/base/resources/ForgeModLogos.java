/*
 * Adds logo images to Forge's mod metadata without touching any mod's own files. update walks
 * every mod file and gives each mod that has a snapshot logo a file name built from its image
 * hash. It then swaps the mod file's private jar field for a LogoResources wrapper, whose union
 * filesystem layers those images over the original root, and points each ModInfo's private
 * logoFile at that name or clears it. A wrapper is rebuilt only when its logo set changes, and the
 * original jar is always recovered from an existing wrapper so wrappers never nest. The class lock
 * serializes calls.
 */
package me.evrimex.thaumacont.base.resources;

import com.mojang.logging.LogUtils;

import cpw.mods.jarhandling.SecureJar;
import cpw.mods.niofs.union.UnionFileSystem;
import cpw.mods.niofs.union.UnionFileSystemProvider;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.CodeSigner;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.jar.Attributes;

import net.minecraft.server.packs.linkfs.LinkFileSystem;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.moddiscovery.ModFile;
import net.minecraftforge.fml.loading.moddiscovery.ModInfo;
import net.minecraftforge.forgespi.language.IModFileInfo;
import net.minecraftforge.forgespi.language.IModInfo;
import net.minecraftforge.forgespi.locating.IModFile;

import org.slf4j.Logger;

/** Adds original logos without replacing existing mod resources. */
final class ForgeModLogos {
    private static final Logger LOGGER = LogUtils.getLogger();

    private ForgeModLogos() {
    }

    /**
     * images maps mod id to snapshot: a key with a null snapshot, or a snapshot without logoEntry,
     * clears that mod's logo, while mods absent from the map keep whatever they had. A reflective
     * or runtime failure aborts the rest of the pass with a warning, so files already handled keep
     * their new state.
     */
    static synchronized void update(Map<String, OriginalResources.Snapshot> images) {
        try {
            Field logoFile = ModInfo.class.getDeclaredField("logoFile");
            Field jar = ModFile.class.getDeclaredField("jar");
            // Both fields are private in Forge's classes, so they must be made accessible before
            // any get or set.
            logoFile.setAccessible(true); jar.setAccessible(true);
            for (IModFileInfo owningFile : ModList.get().getModFiles()) {
                // Names embed the image hash, e.g. mod foo with hash h becomes tc4-logo-foo-h.png,
                // so a changed image yields a different key and forces a rebuild at the comparison
                // below.
                LinkedHashMap<String, Logo> requested = new LinkedHashMap<>();
                LinkedHashMap<ModInfo, String> names = new LinkedHashMap<>();
                for (IModInfo info : owningFile.getMods()) {
                    // logoFile is declared on ModInfo, so other IModInfo implementations are
                    // skipped.
                    if (!(info instanceof ModInfo mod) || !images.containsKey(mod.getModId())) continue;
                    OriginalResources.Snapshot source = images.get(mod.getModId());
                    String name = null;
                    if (source != null && source.logoEntry() != null) {
                        Logo logo = Logo.from(source); name = "tc4-logo-" + mod.getModId() + "-" + logo.imageHash() + ".png"; requested.put(name, logo);
                    }
                    // A null name is still recorded so the final loop clears that mod's logo.
                    names.put(mod, name);
                }
                if (names.isEmpty()) continue;
                IModFile file = owningFile.getFile(); SecureJar current = file.getSecureJar();
                LogoResources old = current instanceof LogoResources view ? view : null;
                // Unwrapping an existing wrapper means a new wrapper is always built over the real
                // jar.
                SecureJar original = old == null ? current : old.original;
                LogoResources active = old;
                // old.logos holds only logos that loaded and verified, so if b failed last time
                // (requested {a,b}, old {a}) the maps differ and the next call retries.
                if (old == null ? !requested.isEmpty() : !requested.equals(old.logos)) {
                    // An empty request restores the plain original jar instead of an empty
                    // wrapper.
                    active = requested.isEmpty() ? null : new LogoResources(original, requested);
                    // The new jar is installed before the old wrapper is closed, so the field
                    // never refers to a closed view.
                    jar.set(file, active == null ? original : active);
                    if (old != null) old.close();
                }
                for (Map.Entry<ModInfo, String> entry : names.entrySet()) {
                    String name = entry.getValue();
                    // A mod gets its name only if the wrapper actually linked that image; a null
                    // name is never a key in images, so it also ends up empty.
                    logoFile.set(entry.getKey(), active != null && active.images.containsKey(name) ? Optional.of(name) : Optional.empty());
                }
            }
        } catch (ReflectiveOperationException | RuntimeException failure) {
            LOGGER.warn("Cannot publish original mod logos to Forge metadata", failure);
        }
    }

    /**
     * Identifies one logo by source archive, archive hash, entry path inside it, image hash and
     * byte size; from reads the bytes stored under .original-logo.png in the snapshot, and a
     * missing entry fails at bytes.length.
     */
    record Logo(Path archive, String archiveHash, String entry, String imageHash, int size) {
        static Logo from(OriginalResources.Snapshot snapshot) {
            byte[] bytes = (byte[]) snapshot.resources().get(".original-logo.png");
            return new Logo(snapshot.file(), snapshot.sha256(), snapshot.logoEntry(),
                OriginalResources.sha256(bytes), bytes.length);
        }
    }

    /**
     * Presents the original jar's contents plus the logo images as extra top-level names,
     * delegating all signing, manifest and module data to the original. archives keeps one opened
     * filesystem per archive path, shared by logos from the same archive and closed with the
     * wrapper.
     */
    static final class LogoResources implements SecureJar, AutoCloseable {
        private final SecureJar original;
        private final Map<String, Logo> logos = new HashMap<>();
        private final Map<String, Path> images = new HashMap<>();
        private final Map<Path, FileSystem> archives = new HashMap<>();
        private final UnionFileSystem view;

        /**
         * Each logo is reread from its archive and must match the recorded size and hash; reading
         * size plus one bytes detects a file that grew. A failing logo is logged and left out, so
         * logos and images only ever hold verified entries.
         */
        LogoResources(SecureJar original, Map<String, Logo> requested) {
            this.original = original;
            LinkFileSystem.Builder links = LinkFileSystem.m_245209_();
            try {
                for (Map.Entry<String, Logo> entry : requested.entrySet()) {
                    String name = entry.getKey(); Logo logo = entry.getValue();
                    try {
                        FileSystem archive = archives.get(logo.archive());
                        if (archive == null) {
                            archive = FileSystems.newFileSystem(logo.archive(), Map.of());
                            archives.put(logo.archive(), archive);
                        }
                        Path image = archive.getPath("/" + logo.entry());
                        try (InputStream input = Files.newInputStream(image)) {
                            byte[] bytes = input.readNBytes(logo.size() + 1);
                            if (bytes.length != logo.size() || !OriginalResources.sha256(bytes).equals(logo.imageHash())) {
                                throw new IOException("Original logo changed: " + logo.archive());
                            }
                        }
                        links.m_246585_(List.of(name), image);
                        images.put(name, image); logos.put(name, logo);
                    } catch (IOException | RuntimeException failure) {
                        LOGGER.warn("Cannot expose original logo {}", name, failure);
                    }
                }
                // The view joins the original root with the linked logo root under a filter that
                // accepts every entry; a runtime failure here closes the archives already opened
                // before rethrowing.
                Path root = original.getRootPath().toAbsolutePath();
                UnionFileSystemProvider provider = (UnionFileSystemProvider) root.getFileSystem().provider();
                view = provider.newFileSystem((entryPath, attributes) -> true,
                    new Path[]{root, links.m_247661_("tc4-logos").getPath("/")});
            } catch (RuntimeException failure) { closeArchives(); throw failure; }
        }

        private void closeArchives() {
            for (FileSystem archive : archives.values()) {
                try { archive.close(); } catch (IOException e) { LOGGER.warn("Cannot close original logo archive", e); }
            }
        }

        /**
         * The archives are closed even when closing the view throws.
         */
        @Override public void close() { try { view.close(); } finally { closeArchives(); } }
        @Override public Path getPath(String first, String... more) {
            Path path = original.getPath(first, more);
            if (path.getFileName() == null || path.toString().isEmpty()) return getRootPath();
            // Only a single-segment name that matches a logo is redirected, e.g. getPath of a logo
            // name returns the archive path, while META-INF/mods.toml is passed through unchanged.
            return path.getNameCount() == 1 ? images.getOrDefault(path.getFileName().toString(), path) : path;
        }
        @Override public Path getRootPath() { return view.getRoot(); }
        /**
         * Paths inside the view are mapped back by their relative string: logo names report NONE,
         * anything else is verified through the original jar's own path; raw archive paths of
         * logos also report NONE.
         */
        @Override public SecureJar.Status verifyPath(Path path) {
            if (path.getFileSystem() == view) {
                String relative = view.getRoot().relativize(path.toAbsolutePath()).toString();
                return images.containsKey(relative) ? SecureJar.Status.NONE : original.verifyPath(original.getPath(relative));
            }
            if (images.containsValue(path)) return SecureJar.Status.NONE;
            return original.verifyPath(path);
        }
        @Override public SecureJar.ModuleDataProvider moduleDataProvider() { return original.moduleDataProvider(); }
        @Override public Path getPrimaryPath() { return original.getPrimaryPath(); }
        @Override public CodeSigner[] getManifestSigners() { return original.getManifestSigners(); }
        @Override public SecureJar.Status getFileStatus(String name) { return images.containsKey(name) ? SecureJar.Status.NONE : original.getFileStatus(name); }
        @Override public Attributes getTrustedManifestEntries(String name) { return original.getTrustedManifestEntries(name); }
        @Override public boolean hasSecurityData() { return original.hasSecurityData(); }
        @Override public Set<String> getPackages() { return original.getPackages(); }
        @Override public List<SecureJar.Provider> getProviders() { return original.getProviders(); }
        @Override public String name() { return original.name(); }
    }
}
