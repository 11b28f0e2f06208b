/*
 * Download tasks for the optional Chinese translation files. official() fetches one commit-pinned
 * .lang file of a legacy maintainer repository: only the addresses its source pins may be used,
 * the bytes must match that address's SHA-256, and the verified file is stored as
 * <sha256>.lang under resources/thaumacontinuum-localization/official, where
 * LegacyOfficialTranslations.load looks for it. archive() fetches one I18nUpdateMod resource-pack
 * archive: its MD5 must match the catalog, it must be a zip with pack.mcmeta, and it is stored
 * under I18nUpdateBridge.cache and recorded in that cache's index. A file already in place and
 * valid makes the task's local() succeed, so nothing is queued for it.
 */
package me.evrimex.thaumacont.base.resources;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.updater.download.DownloadQueue;
import me.evrimex.thaumacont.updater.download.ManualLink;

/** Queue tasks for the official supplements and the I18nUpdateMod archives. */
final class TranslationDownload {
    private TranslationDownload() {
    }

    /** A pinned maintainer .lang file. */
    static DownloadQueue.Task official(final Path game, final LegacyOfficialTranslations.Source source) {
        final Path directory = game.resolve("resources/thaumacontinuum-localization/official");
        final Path target = directory.resolve(source.sha256() + ".lang");
        final Map<String, String> pins = source.sources().hashes();
        return new DownloadQueue.Task() {
            @Override
            public DownloadQueue.Item item() {
                return new DownloadQueue.Item("official-" + source.sha256().substring(0, 12), source.owner(),
                    "MC 1.7.10", directory.toString(), DownloadQueue.Kind.OPTIONAL, source.downloads(),
                    ManualLink.ordered(source.sources().manualPages().stream().map(URI::create).toList(), true), null);
            }

            @Override
            public DownloadQueue.Prepared local() throws IOException {
                return Files.isRegularFile(target, LinkOption.NOFOLLOW_LINKS)
                    && pins.containsValue(OriginalResources.sha256(Files.readAllBytes(target))) ? () -> "" : null;
            }

            @Override
            public DownloadQueue.Prepared download(final URI uri, final DownloadQueue.Progress progress)
                throws IOException {
                final String expected = pins.get(uri.toString());
                if (expected == null) {
                    throw new IOException("No SHA-256 declared for this source");
                }
                return stage(directory, target, temporary -> {
                    CurseForgeDownload.fetch(uri, temporary, progress);
                    if (!OriginalResources.sha256(Files.readAllBytes(temporary)).equals(expected)) {
                        throw new IOException("SHA-256 mismatch for " + uri);
                    }
                }, file -> {
                });
            }
        };
    }

    /** An I18nUpdateMod archive checked against its catalog MD5. */
    static DownloadQueue.Task archive(final Path game, final I18nUpdateBridge.Asset asset) {
        final Path directory = I18nUpdateBridge.cache(game);
        final Path target = directory.resolve(asset.name());
        return new DownloadQueue.Task() {
            @Override
            public DownloadQueue.Item item() {
                return new DownloadQueue.Item("i18n-" + asset.name(), asset.name(), asset.version(),
                    directory.toString(), DownloadQueue.Kind.OPTIONAL, List.of(asset.url()));
            }

            @Override
            public DownloadQueue.Prepared local() throws IOException {
                if (!Files.isRegularFile(target, LinkOption.NOFOLLOW_LINKS)
                    || !I18nUpdateBridge.md5(target).equals(asset.md5())) {
                    return null;
                }
                I18nUpdateBridge.validateZip(target);
                return () -> {
                    I18nUpdateBridge.record(game, asset, target);
                    return "";
                };
            }

            @Override
            public DownloadQueue.Prepared download(final URI uri, final DownloadQueue.Progress progress)
                throws IOException {
                return stage(directory, target, temporary -> {
                    CurseForgeDownload.fetch(uri, temporary, progress);
                    if (!I18nUpdateBridge.md5(temporary).equals(asset.md5())) {
                        throw new IOException("MD5 mismatch for " + asset.name());
                    }
                    I18nUpdateBridge.validateZip(temporary);
                }, file -> I18nUpdateBridge.record(game, asset, file));
            }
        };
    }

    /**
     * Fetches and checks into a part file beside target; applying moves it into place and then
     * runs the after step. Closing without applying deletes the part file.
     */
    private static DownloadQueue.Prepared stage(final Path directory, final Path target, final Step fetch,
        final Step after) throws IOException {
        Files.createDirectories(directory);
        final Path temporary = Files.createTempFile(directory, ".translation-", ".part");
        try {
            fetch.run(temporary);
        } catch (IOException | RuntimeException failure) {
            Files.deleteIfExists(temporary);
            throw failure;
        }
        return new DownloadQueue.Prepared() {
            @Override
            public String apply() throws IOException {
                Files.move(temporary, target, StandardCopyOption.REPLACE_EXISTING);
                after.run(target);
                return "";
            }

            @Override
            public void close() throws IOException {
                Files.deleteIfExists(temporary);
            }
        };
    }

    @FunctionalInterface
    private interface Step {
        void run(Path file) throws IOException;
    }
}
