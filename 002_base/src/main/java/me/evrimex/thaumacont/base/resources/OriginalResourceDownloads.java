/*
 * Defines Target, one immutable original archive with its accepted digests, member mapping,
 * required resources and source URLs, and the operations on it. Targets are merged by archiveId,
 * the lowercase mod id plus the version with underscores, so several declarations for the same
 * original JAR become one task. Target.read expands directory prefixes into concrete members
 * before delegating to OriginalResources.read. obtainMissing is the non-interactive path: it
 * applies archives already present and reports the rest as waiting for the startup download
 * window.
 */
package me.evrimex.thaumacont.base.resources;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import me.evrimex.thaumacont.updater.download.DownloadQueue;

/** Normalizes catalog records and applies only verified immutable archives. */
public class OriginalResourceDownloads {
    /** Describes one immutable archive and every member it provides. */
    public record Target(String owner, String name, String legacyModId, String sha256,
        String page, Map<String, String> mapping, boolean baseLanguages,
        boolean mappedOnly, String minecraftVersion, List<String> downloads,
        List<String> requiredResources, OriginalResources.AnnotationIdentity annotationIdentity,
        ArchiveSources sources) {
        /**
         * Derives legacy archive sources from the catalog digest, page and downloads.
         */
        public Target(final String owner, final String name, final String legacyModId,
            final String sha256, final String page, final Map<String, String> mapping,
            final boolean baseLanguages,
            final boolean mappedOnly, final String minecraftVersion,
            final List<String> downloads, final List<String> requiredResources,
            final OriginalResources.AnnotationIdentity annotationIdentity) {
            this(owner, name, legacyModId, sha256, page, mapping, baseLanguages, mappedOnly,
                minecraftVersion, downloads, requiredResources, annotationIdentity,
                ArchiveSources.legacy(sha256, page, downloads));
        }

        /**
         * Targets built this way have no annotation identity.
         */
        public Target(final String owner, final String name, final String legacyModId,
            final String sha256, final String page, final Map<String, String> mapping,
            final boolean baseLanguages,
            final boolean mappedOnly, final String minecraftVersion,
            final List<String> downloads, final List<String> requiredResources) {
            this(owner, name, legacyModId, sha256, page, mapping, baseLanguages, mappedOnly,
                minecraftVersion, downloads, requiredResources, null);
        }

        public Target(final String owner, final String name, final String legacyModId,
            final String sha256, final String page, final Map<String, String> mapping,
            final boolean baseLanguages, final boolean mappedOnly) {
            this(owner, name, legacyModId, sha256, page, mapping, baseLanguages, mappedOnly,
                "1.7.10");
        }

        /**
         * Uses the page as the single download and every mapping value as a required resource.
         */
        public Target(final String owner, final String name, final String legacyModId,
            final String sha256, final String page, final Map<String, String> mapping,
            final boolean baseLanguages, final boolean mappedOnly,
            final String minecraftVersion) {
            this(owner, name, legacyModId, sha256, page, mapping, baseLanguages, mappedOnly,
                minecraftVersion, List.of(page), List.copyOf(mapping.values()));
        }

        /**
         * Every other constructor ends here, so these copies and checks apply to all targets.
         * List.copyOf and Map.copyOf reject null elements and return unmodifiable collections.
         */
        public Target {
            // Sources always receive the catalog digest and page through withCatalog.
            sources = sources.withCatalog(sha256, page);
            mapping = Map.copyOf(mapping);
            downloads = List.copyOf(downloads);
            requiredResources = List.copyOf(requiredResources);
            if (!owner.matches("[a-z0-9_-]+")) {
                throw new IllegalArgumentException("Invalid owner");
            }
            // Called only for validation; it throws on a malformed mod id or version.
            archiveId(legacyModId, minecraftVersion);
            for (final String path : requiredResources) {
                // A trailing slash marks a directory prefix and is stripped before the safe-path
                // test. Class files are never accepted as required resources.
                if (!OriginalResources.safePath(
                    path.endsWith("/") ? path.substring(0, path.length() - 1) : path)
                    || path.endsWith(".class")) {
                    throw new IllegalArgumentException("Invalid required resource: " + path);
                }
            }
        }

        boolean accepts(final String digest) {
            // Accepts either the catalog digest or any per-source digest.
            return sha256.equals(digest) || sources.hashes().containsValue(digest);
        }

        OriginalResources.Snapshot read(final Path file) throws IOException {
            // The member map starts from the mapping, and each plain required path is added mapped
            // to itself. Example: requiredResources [a/b.png, lang/] adds a/b.png, then every
            // matching entry under lang/.
            final TreeMap<String, String> expanded = new TreeMap<>(mapping);
            final List<String> prefixes = requiredResources.stream()
                .filter(p -> p.endsWith("/"))
                .toList();
            for (final String path : requiredResources) {
                if (!path.endsWith("/")) {
                    expanded.put(path, path);
                }
            }
            if (!prefixes.isEmpty()) {
                // The zip is opened only when prefixes exist. Symbolic links and files over
                // 134,217,728 bytes (128 MiB) are rejected before it is opened.
                if (!Files.isRegularFile(file, LinkOption.NOFOLLOW_LINKS)
                    || Files.size(file) > 134_217_728L) {
                    throw new IOException("Invalid original JAR: " + file);
                }
                final Set<String> paths;
                try (ZipFile zip = new ZipFile(file.toFile())) {
                    paths = zip.stream()
                        .filter(e -> !e.isDirectory())
                        .map(ZipEntry::getName)
                        .collect(Collectors.toSet());
                }
                for (final String prefix : prefixes) {
                    final List<String> selected = paths.stream()
                        .filter(p -> p.startsWith(prefix) && OriginalResources.safePath(p)
                            && !p.endsWith(".class"))
                        .toList();
                    // Each prefix must match at least one safe, non-class file entry, or the whole
                    // read fails.
                    if (selected.isEmpty()) {
                        throw new IOException("Missing required directory: " + prefix);
                    }
                    selected.forEach(p -> expanded.put(p, p));
                }
            }
            return OriginalResources.read(file, expanded, this.legacyModId,
                this.minecraftVersion, baseLanguages, annotationIdentity);
        }
    }

    /** Reports applied files or failures for one target. */
    public record Result(String owner, Path downloaded, String warning, String failure) {
    }

    /** Applies verified local original archives and reports those still missing. */
    public static List<Result> obtainMissing(final Path game,
        final List<Target> targets, final Consumer<String> progress) {
        final ArrayList<Result> results = new ArrayList<>();
        // grouped sits outside the try, so its IllegalArgumentException reaches the caller instead
        // of becoming a Result.
        for (final Target target : grouped(targets)) {
            try {
                final OriginalArchiveTask task = new OriginalArchiveTask(game, target);
                try (DownloadQueue.Prepared local = task.local()) {
                    // Nothing is downloaded here; a target with no accepted local archive is
                    // reported as a failure that waits for the download window.
                    if (local == null) {
                        results.add(new Result(target.owner(), null, "",
                            "Waiting for the startup download window: "
                                + target.name()));
                        continue;
                    }
                    final String warning = local.apply();
                    // A successful apply through finish returns an empty warning and adds no
                    // Result.
                    if (!warning.isBlank()) {
                        results.add(new Result(target.owner(),
                            game.resolve("thaumcraft").resolve(task.item().id()),
                            warning, ""));
                    }
                }
            } catch (final IOException e) {
                // I/O failures are reported per target, and the loop continues with the next one.
                results.add(new Result(target.owner(), null, "", e.getMessage()));
            }
        }
        return List.copyOf(results);
    }

    static String archiveId(final String modId, final String minecraftVersion) {
        // The mod id is dot-separated runs of letters, digits, underscore or hyphen; the version
        // is dot-separated digits. Example: Thaumcraft and 1.7.10 give thaumcraft_1_7_10.
        if (!modId.matches("[A-Za-z0-9_-]+(?:\\.[A-Za-z0-9_-]+)*")
            || !minecraftVersion.matches("[0-9]+(?:\\.[0-9]+)*")) {
            throw new IllegalArgumentException("Invalid original resource identity");
        }
        return modId.toLowerCase(Locale.ROOT) + "_"
            + minecraftVersion.replace('.', '_');
    }

    /**
     * Keeps the first target for each archive id and folds later ones into it, preserving
     * first-seen order.
     */
    static List<Target> grouped(final List<Target> targets) {
        final LinkedHashMap<String, Target> grouped = new LinkedHashMap<>();
        for (final Target target : targets) {
            final String key = archiveId(target.legacyModId(), target.minecraftVersion());
            final Target old = grouped.get(key);
            if (old == null) {
                grouped.put(key, target);
                continue;
            }
            // The key lowercases the id, so ids that differ only in case, such as Thaumcraft and
            // thaumcraft, collide and are rejected here.
            if (!old.legacyModId().equals(target.legacyModId())) {
                throw new IllegalArgumentException(
                    "Conflicting original identities: " + key);
            }
            // Annotation identities conflict only when both are set and differ in class file or
            // version.
            if (old.annotationIdentity() != null && target.annotationIdentity() != null
                && (!old.annotationIdentity().classFile()
                .equals(target.annotationIdentity().classFile())
                || !old.annotationIdentity().version()
                .equals(target.annotationIdentity().version()))) {
                throw new IllegalArgumentException(
                    "Conflicting original annotation identities: " + key);
            }
            // The merged required resources are the union of both targets' required resources and
            // mapping values, in first-seen order.
            final LinkedHashSet<String> paths =
                new LinkedHashSet<>(old.requiredResources());
            paths.addAll(old.mapping().values());
            paths.addAll(target.requiredResources());
            paths.addAll(target.mapping().values());
            final LinkedHashSet<String> urls = new LinkedHashSet<>(old.downloads());
            urls.addAll(target.downloads());
            final LinkedHashMap<String, String> mapping = new LinkedHashMap<>(target.mapping());
            mapping.putAll(old.mapping());
            // The merged target keeps the old owner, name, digest and page. The mappings are
            // merged, with the old entry kept for a shared output name. baseLanguages
            // is ORed, mappedOnly is forced to false, the first non-null annotation identity wins,
            // and the sources are merged.
            grouped.put(key, new Target(old.owner(), old.name(), old.legacyModId(),
                old.sha256(), old.page(), mapping,
                old.baseLanguages() || target.baseLanguages(), false,
                old.minecraftVersion(), List.copyOf(urls), List.copyOf(paths),
                old.annotationIdentity() != null
                    ? old.annotationIdentity() : target.annotationIdentity(),
                old.sources().merge(target.sources())));
        }
        return List.copyOf(grouped.values());
    }
}
