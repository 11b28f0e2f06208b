/*
 * A download-queue task for one release. The constructor builds the queue item shown to the user.
 * The file then arrives either from a URL download or as a manually dropped file, and both paths
 * check the candidate's mod metadata before returning a Prepared handle. Only Prepared.apply moves
 * the temp file to "<modid>.ready" and sets prepared, selected and inMods. staged, inMods and
 * verifiedRelease therefore depend on apply having run, and verifiedRelease dereferences selected.
 */
package me.evrimex.thaumacont.updater;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.UUID;

import me.evrimex.thaumacont.updater.download.DownloadQueue;
import me.evrimex.thaumacont.updater.download.ManualLink;

final class ModDownload implements DownloadQueue.Task {
    private final ReleaseApi api;
    private final ReleaseApi.Release release;
    private final Path directory;
    private final DownloadQueue.Item item;
    private Path prepared, inMods;
    private ReleaseApi.Source selected;

    ModDownload(ReleaseApi api, ReleaseApi.Release release, String label, String oldVersion,
            Path directory, Path game, boolean chinese) {
        this.api = api; this.release = release; this.directory = directory;
        // Chosen in order: a known old version gives UPDATE, otherwise a third-party release gives
        // THIRD_PARTY_INSTALL, otherwise INSTALL.
        DownloadQueue.Kind kind = oldVersion != null ? DownloadQueue.Kind.UPDATE
                : release.thirdParty() ? DownloadQueue.Kind.THIRD_PARTY_INSTALL
                : DownloadQueue.Kind.INSTALL;
        item = new DownloadQueue.Item(release.modid(), label,
                oldVersion == null ? release.version() : oldVersion + " → " + release.version(),
                game.toString(), kind, api.links(release),
                ManualLink.ordered(api.manualPages(release), chinese),
                release.thirdParty() ? null
                        : release.url().resolve("/docs/changelogs/" + release.modid() + ".html").toString());
    }

    @Override
    public String skipKey() {
        // Kind, modid, version and SHA-256 all go into the key, so a new version or a changed hash
        // gives a different key.
        return item.kind() + " " + release.modid() + " · " + release.version()
                + " · " + release.sha256();
    }
    @Override
    public DownloadQueue.Item item() { return item; }

    Path staged() { return prepared; }

    Path inMods() { return inMods; }

    ReleaseApi.Release verifiedRelease() {
        // Rebuilt from the source that was actually used, so its hash, size and URL describe the
        // staged file; the three lists are left empty.
        return new ReleaseApi.Release(release.modid(), release.version(), release.filename(),
                selected.sha256(), selected.size(), selected.url(), List.of(), List.of(), List.of(),
                release.thirdParty(), release.additionalMods());
    }

    @Override
    public DownloadQueue.Prepared dropped(DownloadQueue.DroppedFile drop) throws IOException {
        ReleaseApi.Source source = release.matching(drop.sha256(), drop.size());
        // Null tells the queue that the dropped file matches no source of this release.
        if (source == null) return null;
        Path temp = Files.createTempFile(directory, "manual-", ".part");
        try {
            Files.copy(drop.path(), temp, StandardCopyOption.REPLACE_EXISTING);
            // Size and hash are checked again on the copy, so the bytes that get staged are the
            // verified ones and not just the dropped original.
            if (Files.size(temp) != source.size() || !FilesSupport.sha256(temp).equals(source.sha256()))
                throw new IOException("SHA-256 mismatch after copying " + drop.path().getFileName());
            Path path = drop.path().toAbsolutePath().normalize();
            // directPath is set only when the dropped file already sits directly in the item's
            // directory; apply records it as inMods.
            Path directPath = path.getParent().equals(Path.of(item.directory()).toAbsolutePath().normalize()) ? path : null;
            return result(temp, source, directPath);
        } catch (IOException | RuntimeException failure) {
            Files.deleteIfExists(temp); throw failure;
        }
    }

    @Override
    public DownloadQueue.Prepared download(URI url, DownloadQueue.Progress progress)
            throws IOException {
        // A random name keeps parallel downloads into the same directory from clashing.
        Path temp = directory.resolve(UUID.randomUUID() + ".part");
        try {
            api.download(release, url, temp, progress);
            return result(temp, release.from(url), null);
        } catch (IOException | RuntimeException failure) {
            Files.deleteIfExists(temp); throw failure;
        }
    }

    private DownloadQueue.Prepared result(Path temp, ReleaseApi.Source source, Path direct) throws IOException {
        // Rejects a candidate whose metadata doesn't fit the release; the caller's catch then
        // deletes the temp file.
        UpdateEngine.requireCandidate(ModMetadata.read(temp), release);
        return new DownloadQueue.Prepared() {
            @Override public String apply() throws IOException {
                Path target = directory.resolve(release.modid() + ".ready");
                // REPLACE_EXISTING overwrites an earlier staged file for the same modid.
                Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING);
                prepared = target;
                selected = source;
                inMods = direct;
                return "";
            }

            // After apply has moved the file, temp no longer exists, so close leaves the staged
            // file untouched.
            @Override public void close() throws IOException { Files.deleteIfExists(temp); }
        };
    }
}
