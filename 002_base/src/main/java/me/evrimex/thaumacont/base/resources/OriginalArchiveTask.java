/*
 * Adapts one original-archive target to the download queue. It either finds an archive already in
 * the thaumcraft directory whose hash the target accepts, or stages a dropped or downloaded file
 * into a temporary part file and verifies its SHA-256 through the target. Only when the queue
 * calls apply does the staged file move to a hash-named archive. Every source URI is mapped up
 * front to the digest it must produce, so a download from an unlisted URI is refused. Every
 * successful apply ends in finish, which hands the snapshot to legacy cleanup and returns an empty
 * warning.
 */
package me.evrimex.thaumacont.base.resources;

import java.io.IOException;
import java.net.URI;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.updater.download.DownloadQueue;
import me.evrimex.thaumacont.updater.download.ManualLink;

/** Queue adapter for applying the target-specific immutable JAR policy. */
final class OriginalArchiveTask implements DownloadQueue.Task {
    private final Path game;
    private final Path directory;
    private final OriginalResourceDownloads.Target target;
    private final DownloadQueue.Item item;
    /**
     * Maps each attempt URI to the SHA-256 it must produce, in the order of the declared
     * downloads.
     */
    private final Map<URI, String> expected = new LinkedHashMap<>();

    OriginalArchiveTask(final Path game, final OriginalResourceDownloads.Target target)
        throws IOException {
        // Passes true as the chinese flag that orders the manual pages.
        this(game, target, true);
    }

    OriginalArchiveTask(final Path game, final OriginalResourceDownloads.Target target,
        final boolean chinese) throws IOException {
        this.game = game;
        this.directory = game.resolve("thaumcraft");
        this.target = target;
        // The queue item gets one combined list of attempt URIs expanded from all declared
        // downloads.
        final List<URI> links = CurseForgeDownload.attempts(target.downloads());
        for (final String source : target.downloads()) {
            // A source with no hash entry of its own falls back to the target's catalog digest.
            final String hash = target.sources().hashes()
                .getOrDefault(source, target.sha256());
            for (final URI link : CurseForgeDownload.attempts(List.of(source))) {
                // putIfAbsent keeps the first source's hash when two sources expand to the same
                // attempt URI.
                expected.putIfAbsent(link, hash);
            }
        }
        // This second pass makes a URI that is itself a declared source always carry that source's
        // own hash. Example: source A expands to [A', B], so B is first given A's hash; B is
        // declared with hash h2, so here B is reset to h2.
        for (final String source : target.downloads()) {
            final URI uri = URI.create(source);
            if (expected.containsKey(uri)) {
                expected.put(uri,
                    target.sources().hashes().getOrDefault(source, target.sha256()));
            }
        }
        // archiveId throws IllegalArgumentException for a malformed mod id or version, so a bad
        // target fails at construction.
        final String id = OriginalResourceDownloads.archiveId(target.legacyModId(),
            target.minecraftVersion());
        this.item = new DownloadQueue.Item(id, target.name(),
            target.legacyModId() + " · MC " + target.minecraftVersion(),
            directory.toString(),
            DownloadQueue.Kind.RESOURCE, links,
            ManualLink.ordered(
                target.sources().manualPages().stream().map(URI::create).toList(), chinese),
            null);
    }

    @Override
    public String skipKey() {
        // The key includes the catalog digest, so a changed expected hash produces a new skip key.
        return item.kind() + " " + item.id() + " · " + target.sha256();
    }

    @Override
    public DownloadQueue.Item item() {
        return item;
    }

    @Override
    public DownloadQueue.Prepared local() throws IOException {
        return local(OriginalResources.archiveHashes(directory));
    }

    /**
     * Takes a precomputed path-to-hash map so discovery can hash the directory once and share the
     * result across tasks. Returns null when no listed archive is accepted.
     */
    DownloadQueue.Prepared local(final Map<Path, String> archives) {
        for (final Map.Entry<Path, String> entry : archives.entrySet()) {
            // This cheap test on the listed hash runs before the costlier target.read.
            if (!target.accepts(entry.getValue())) {
                continue;
            }
            try {
                final OriginalResources.Snapshot snapshot = target.read(entry.getKey());
                // Rechecks the digest computed by read, because the file may have changed since
                // the directory was hashed.
                if (!target.accepts(snapshot.sha256())) {
                    continue;
                }
                return () -> {
                    // At apply time the JAR is rehashed only when a directory named after the item
                    // id already exists. If the hash moved since read, apply fails instead of
                    // finishing with stale content.
                    if (Files.isDirectory(directory.resolve(item.id()),
                        LinkOption.NOFOLLOW_LINKS)
                        && !snapshot.sha256()
                        .equals(OriginalResources.archiveHash(snapshot.file()))) {
                        throw new IOException("Original JAR changed: " + snapshot.file());
                    }
                    return finish(snapshot);
                };
            } catch (final IOException ignored) {
                // Try the next immutable archive family.
            }
        }
        // Null tells callers that this target is still missing and needs a download.
        return null;
    }

    @Override
    public DownloadQueue.Prepared dropped(final DownloadQueue.DroppedFile file)
        throws IOException {
        // A dropped file whose reported digest is not accepted is rejected before anything is
        // copied.
        if (!target.accepts(file.sha256())) {
            return null;
        }
        return stage(file.sha256(),
            temp -> Files.copy(file.path(), temp, StandardCopyOption.REPLACE_EXISTING));
    }

    @Override
    public DownloadQueue.Prepared download(final URI uri, final DownloadQueue.Progress progress)
        throws IOException {
        return prepareDownload(uri, file -> CurseForgeDownload.fetch(uri, file, progress));
    }

    DownloadQueue.Prepared prepareDownload(final URI uri, final Fetch fetch) throws IOException {
        // Only URIs recorded in the expected map can be downloaded; any other URI fails with
        // IOException.
        final String hash = expected.get(uri);
        if (hash == null) {
            throw new IOException("No SHA-256 declared for this source");
        }
        return stage(hash, fetch);
    }

    private DownloadQueue.Prepared stage(final String expectedHash, final Fetch fetch)
        throws IOException {
        Files.createDirectories(directory);
        // The temporary file lives in the same directory as the final archive, so the later move
        // can be an atomic rename.
        final Path temporary = Files.createTempFile(directory, ".tc4-download-", ".part");
        try {
            fetch.write(temporary);
            final OriginalResources.Snapshot snapshot = target.read(temporary);
            // On a mismatch the catch below deletes the temporary file before the exception
            // propagates.
            if (!expectedHash.equals(snapshot.sha256())) {
                throw new IOException("SHA-256 mismatch · " + target.name());
            }
            // The returned Prepared owns the temporary file until apply moves it away; close
            // deletes it if it is still there, so callers must close it.
            return new DownloadQueue.Prepared() {
                @Override
                public String apply() throws IOException {
                    final Path archive = archivePath(snapshot.sha256());
                    // The staged file is rehashed right before the move, because it could have
                    // changed between staging and apply.
                    if (!expectedHash.equals(OriginalResources.archiveHash(temporary))) {
                        throw new IOException(
                            "Staged JAR changed: " + target.name());
                    }
                    try {
                        Files.move(temporary, archive, StandardCopyOption.ATOMIC_MOVE,
                            StandardCopyOption.REPLACE_EXISTING);
                    } catch (final AtomicMoveNotSupportedException unsupported) {
                        // Falls back to a plain replacing move where the file system refuses
                        // atomic moves.
                        Files.move(temporary, archive, StandardCopyOption.REPLACE_EXISTING);
                    }
                    return finish(snapshot);
                }

                @Override
                public void close() throws IOException {
                    Files.deleteIfExists(temporary);
                }
            };
        } catch (final IOException | RuntimeException e) {
            // Any failure during staging removes the part file before rethrowing, so no partial
            // download outlives a failed stage.
            Files.deleteIfExists(temporary);
            throw e;
        }
    }

    /** Returns the archive whose name changes whenever its verified JAR changes. */
    Path archivePath(final String hash) {
        // Example: item id thaumcraft_1_7_10 and hash h give thaumcraft/thaumcraft_1_7_10-h.jar
        // under the game directory.
        return directory.resolve(item.id() + "-" + hash + ".jar");
    }

    private String finish(final OriginalResources.Snapshot snapshot) {
        LegacyResourceCleanup.replaced(game, item.id(), snapshot);
        // The empty string means no warning; obtainMissing reports only non-blank warnings.
        return "";
    }

    @FunctionalInterface
    interface Fetch {
        /** Writes the candidate archive to the task's private temporary file. */
        void write(Path file) throws IOException;
    }
}
