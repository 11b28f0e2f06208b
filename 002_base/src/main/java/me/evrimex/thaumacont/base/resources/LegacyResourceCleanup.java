/*
 * Deletes files that older resource extractions and conversions left under the game directory.
 * `unused` visits each extracted archive under "thaumcraft" whose name matches no current target,
 * then sweeps the two cache roots for converted packs and logo images recognised by name pattern
 * and pack description. `replaced` cleans one extracted archive once a verified snapshot of it
 * exists. Both paths end in `prune`, which deletes only files a predicate claims and then removes
 * the directories that became empty. Linked or redirected directories are refused throughout by
 * `plainDirectory`, and an IOException in one directory is logged as a warning without stopping
 * the others.
 */
package me.evrimex.thaumacont.base.resources;

import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import org.slf4j.Logger;

/// Removes caches and metadata left behind by legacy resource archives.
final class LegacyResourceCleanup {
    /**
     * Name of the manifest an extraction writes into its directory; `prune` deletes it only after
     * every other file there has been visited.
     */
    static final String MANIFEST = ".original-resources.json";
    /**
     * Matches either 64 hex digits, a dash and a number, or a lowercase name, a dash and 64 hex
     * digits, in both cases followed by a dash and 16 hex digits.
     */
    private static final Pattern CONVERTED = Pattern.compile("(?:[0-9a-f]{64}-[0-9]+|[a-z0-9_-]+-[0-9a-f]{64})-[0-9a-f]{16}");
    private static final Logger LOG = LogUtils.getLogger();

    /**
     * Directories whose name is the archive id of some target are left alone; every other
     * directory under "thaumcraft" is passed to `cleanManifest` with no replacement.
     */
    static void unused(Path game, List<OriginalResourceDownloads.Target> targets) throws IOException {
        var active = new HashSet<String>();
        for (var target : targets) active.add(OriginalResourceDownloads.archiveId(target.legacyModId(), target.minecraftVersion()));
        var originals = game.resolve("thaumcraft");
        for (var dir : directories(originals)) {
            var name = dir.getFileName().toString();
            if (!active.contains(name)) try {
                // With a null replacement, nothing is deleted unless the directory's own manifest
                // passes every check.
                cleanManifest(dir, null);
            } catch (IOException locked) {
                LOG.warn("Will retry legacy resource cleanup for {}", dir, locked);
            }
        }
        var caches = new ArrayList<Path>(directories(game.resolve(".thaumacontinuum-cache")));
        caches.addAll(directories(game.resolve(".thaumcraft-cache")));
        for (var dir : caches) try {
            var name = dir.getFileName().toString();
            // A cache directory is pruned only when its name matches and its pack.mcmeta carries
            // one of the known descriptions, so a pack that merely has a similar name is kept.
            if ((CONVERTED.matcher(name).matches() || name.matches("legacy-localization-[0-9a-f]{64}")) && oldPack(dir)) {
                // pack.mcmeta is passed as the marker so it goes last, after the resource files
                // and complete.txt.
                prune(dir, OriginalResources::safePath, "pack.mcmeta", Set.of("complete.txt"));
            } else if (dir.getFileName().toString().equals("mod-logos")) {
                // In "mod-logos" only PNG files one level down whose names follow the logo pattern
                // are removed.
                prune(dir, path -> path.matches("[a-z0-9_-]+/tc4-logo-[a-z0-9_-]+-[0-9a-f]{64}\\.png"), null, Set.of());
            }
        } catch (IOException locked) {
            LOG.warn("Will retry legacy resource cleanup for {}", dir, locked);
        }
    }

    /**
     * Any failure is logged, never thrown, so the caller always continues.
     */
    static void replaced(Path game, String id, OriginalResources.Snapshot verified) {
        var root = game.resolve("thaumcraft");
        var dir = root.resolve(id);
        if (plainDirectory(root) && plainDirectory(dir)) try {
            cleanManifest(dir, verified);
        } catch (IOException locked) {
            LOG.warn("Will retry legacy resource cleanup for {}", dir, locked);
        }
    }

    /**
     * Returns an empty list when the root is missing or not a plain directory; children that are
     * not plain directories are dropped.
     */
    private static List<Path> directories(Path root) throws IOException {
        if (!plainDirectory(root)) return List.of();
        try (var children = Files.list(root)) {
            return children.filter(LegacyResourceCleanup::plainDirectory).toList();
        }
    }
    /**
     * True only for a directory that is not itself a link and whose real path equals its parent's
     * real path joined with its own name; any IOException counts as false.
     */
    private static boolean plainDirectory(Path path) {
        if (!Files.isDirectory(path, LinkOption.NOFOLLOW_LINKS)) return false;
        var absolute = path.toAbsolutePath().normalize();
        try {
            return absolute.toRealPath().equals(absolute.getParent().toRealPath().resolve(absolute.getFileName()));
        } catch (IOException inaccessible) {
            return false;
        }
    }
    /**
     * Any oversized, unreadable or malformed pack.mcmeta, or one lacking a string pack
     * description, gives false instead of throwing.
     */
    private static boolean oldPack(Path dir) {
        var meta = dir.resolve("pack.mcmeta");
        try {
            if (!Files.isRegularFile(meta, LinkOption.NOFOLLOW_LINKS) || Files.size(meta) > 4096) return false;
            var description = JsonParser.parseString(Files.readString(meta)).getAsJsonObject().getAsJsonObject("pack").get("description").getAsString();
            return description.equals("Local addon resources") || description.equals("Local Thaumcraft 4 resources")
                    || description.equals("Thaumcraft 1.7.10 Chinese fallback (CFPA)");
        } catch (IOException | RuntimeException invalid) {
            return false;
        }
    }
    /**
     * Builds the set of relative paths the manifest and the optional replacement claim, then lets
     * `prune` delete exactly those. A manifest of at most 4 MiB is trusted only when its format is
     * 1, its archive id matches the directory name or the name is an ".extract-" or ".previous-"
     * working directory, and source_sha256 is 64 lowercase hex digits.
     */
    private static void cleanManifest(Path dir, OriginalResources.Snapshot replacement) throws IOException {
        var marker = dir.resolve(MANIFEST);
        var known = new HashSet<String>();
        boolean identified = false;
        if (Files.isRegularFile(marker, LinkOption.NOFOLLOW_LINKS) && Files.size(marker) <= 4194304) try {
            var m = JsonParser.parseString(Files.readString(marker)).getAsJsonObject();
            var id = OriginalResourceDownloads.archiveId(m.get("modid").getAsString(), m.get("minecraft_version").getAsString());
            var name = dir.getFileName().toString();
            // A manifest that parses but fails these checks returns at once, so nothing is removed
            // even when a replacement snapshot is given.
            if (m.get("format").getAsInt() != 1 || (!id.equals(name) && !name.matches("\\.extract-[0-9]+|\\.previous-[0-9a-fA-F-]{36}"))
                    || !m.get("source_sha256").getAsString().matches("[0-9a-f]{64}")) return;
            for (var entry : m.getAsJsonObject("files").entrySet()) {
                // Entries count only when the key is a safe path or the logo name and the value is
                // a 64-hex digest.
                if (OriginalResources.safePath(entry.getKey()) || ".original-logo.png".equals(entry.getKey())) {
                    if (entry.getValue().getAsString().matches("[0-9a-f]{64}")) known.add(entry.getKey());
                }
            }
            identified = true;
        } catch (RuntimeException malformed) {
            LOG.debug("Incomplete legacy resource manifest {}", marker);
        }
        // A malformed manifest still allows pruning when a replacement supplies the keys.
        if (!identified && replacement == null) return;
        if (replacement != null) {
            for (var key : replacement.resources().keySet()) if (OriginalResources.safePath(key) || ".original-logo.png".equals(key)) known.add(key);
        }
        prune(dir, known::contains, MANIFEST, Set.of());
    }
    /**
     * Deletes regular files whose forward-slash relative path is owned or listed in `extra`,
     * recording each parent. A directory is then deleted when it is the root, is recorded, or lies
     * under "assets"; deleting one records its parent in turn, so emptiness climbs toward the
     * root. A directory still holding unclaimed files survives because DirectoryNotEmptyException
     * is swallowed.
     */
    private static void prune(Path dir, Predicate<String> owned, String marker, Set<String> extra) throws IOException {
        var emptied = new HashSet<Path>();
        Files.walkFileTree(dir, new SimpleFileVisitor<>() {
            @Override public FileVisitResult preVisitDirectory(Path path, BasicFileAttributes attrs) {
                return !attrs.isOther() && !attrs.isSymbolicLink() && plainDirectory(path) ? FileVisitResult.CONTINUE : FileVisitResult.SKIP_SUBTREE;
            }
            @Override public FileVisitResult visitFile(Path path, BasicFileAttributes attrs) throws IOException {
                // Normalises Windows separators so the keys compare with manifest paths.
                var name = dir.relativize(path).toString().replace('\\', '/');
                if (attrs.isRegularFile() && (owned.test(name) || extra.contains(name)) && Files.deleteIfExists(path)) emptied.add(path.getParent());
                return FileVisitResult.CONTINUE;
            }
            @Override public FileVisitResult postVisitDirectory(Path path, IOException failure) throws IOException {
                if (failure != null) throw failure;
                // Deleting the marker last means a failure earlier in the walk leaves it in place
                // for the next attempt.
                if (path.equals(dir) && marker != null && Files.isRegularFile(dir.resolve(marker), LinkOption.NOFOLLOW_LINKS))
                    Files.deleteIfExists(dir.resolve(marker));
                if (!path.equals(dir) && !emptied.contains(path) && !path.startsWith(dir.resolve("assets"))) return FileVisitResult.CONTINUE;
                try {
                    if (Files.deleteIfExists(path)) emptied.add(path.getParent());
                } catch (DirectoryNotEmptyException ignored) {}
                return FileVisitResult.CONTINUE;
            }
        });
    }
    private LegacyResourceCleanup() {}
}
