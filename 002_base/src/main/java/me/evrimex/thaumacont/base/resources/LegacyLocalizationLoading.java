/*
 * Decides which Chinese translation downloads are still needed, and later turns the downloaded
 * files into client resource packs. collect runs first. It queues one download per distinct pinned
 * supplement file and one per archive reported by I18nUpdateBridge, and it stores the bridge
 * lookup in the static bridge field. discover reads that field afterwards, so the fallback pack is
 * registered only when an earlier collect call found a bridge. A catalogue check that fails is
 * replaced by a queue task that repeats the check later and exposes its results as follow-up
 * tasks.
 */
package me.evrimex.thaumacont.base.resources;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import me.evrimex.thaumacont.updater.download.DownloadQueue;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;

import org.slf4j.Logger;

/**
 * Collects the shared Chinese translations used by every legacy module.
 */
public class LegacyLocalizationLoading {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Shared between collect and discover. It stays empty until a collect path calls
     * I18nUpdateBridge.find, and discover skips the fallback pack while it is empty.
     */
    private static Optional<I18nUpdateBridge> bridge = Optional.empty();

    private LegacyLocalizationLoading() {
    }

    /** Adds optional Chinese supplement catalogues only when Chinese language is on. */
    static void collect(Path game, List<DownloadQueue.Task> missing,
                              boolean chineseEnabled) throws Exception {
        // With Chinese off, nothing is queued, but the bridge is still looked up. A reflection or
        // linkage failure is logged at debug level and leaves the previous value in place.
        if (!chineseEnabled) {
            try {
                bridge = I18nUpdateBridge.find();
            } catch (ReflectiveOperationException | LinkageError failure) {
                LOGGER.debug("Cached I18n integration unavailable", failure);
            }
            return;
        }

        collectOptional("official-supplements", "中文补充包",
                game.resolve("resources/thaumacontinuum-localization"), missing, target -> {
                    // Several installed modules may pin the same file. Keying on the SHA-256 means
                    // two sources sharing one hash yield a single download.
                    var seen = new HashSet<String>();
                    for (LegacyOfficialTranslations.Source source : LegacyOfficialTranslations.installed()) {
                        if (seen.add(source.sha256())) {
                            OriginalDownloadBootstrap.addIfMissing(target,
                                    TranslationDownload.official(game, source));
                        }
                    }
                });
        // Looking up the archives also refreshes the shared bridge field as a side effect.
        collectOptional("i18n-catalog", "I18nUpdateMod · 中文补充包",
                I18nUpdateBridge.cache(game), missing,
                target -> collectArchives(game, target));
    }

    /** Checks a translation catalogue, queueing a retry task when it cannot be read now. */
    private static void collectOptional(String id, String name, Path directory,
                                        List<DownloadQueue.Task> missing,
                                        Catalog catalog) {
        // Tasks go into a private list first, so a catalogue that fails halfway adds none of its
        // partial results to missing.
        var initial = new ArrayList<DownloadQueue.Task>();
        try {
            catalog.collect(initial);
            missing.addAll(initial);
        } catch (Exception | LinkageError failure) {
            LOGGER.warn("Cannot check optional translation catalog " + id, failure);
            // The replacement task stands in for the whole catalogue. It is optional, and its real
            // archive tasks appear only through followUp after a later check succeeds.
            missing.add(new DownloadQueue.Task() {
                // Empty until the Prepared returned by check is invoked, so followUp yields
                // nothing for a check that failed or was never committed.
                private List<DownloadQueue.Task> archives = List.of();

                @Override
                public DownloadQueue.Item item() {
                    return new DownloadQueue.Item(id, name, "MC 1.7.10", directory.toString(),
                            DownloadQueue.Kind.OPTIONAL, List.of());
                }

                @Override
                public DownloadQueue.Prepared download(URI preferred, DownloadQueue.Progress progress)
                        throws IOException {
                    // Nothing is fetched here: a download request just re-runs the same catalogue
                    // check.
                    return check();
                }

                @Override
                public DownloadQueue.Prepared check() throws IOException {
                    var tasks = new ArrayList<DownloadQueue.Task>();
                    try {
                        catalog.collect(tasks);
                    } catch (Exception | LinkageError replacementFailure) {
                        // Any failure, including a linkage error, is wrapped as an IOException
                        // carrying the display name, so callers see a single checked failure type.
                        throw new IOException(name + ": " + replacementFailure,
                                replacementFailure);
                    }
                    // The found tasks are published only when the returned Prepared runs. It
                    // stores an immutable copy and returns an empty string.
                    return () -> {
                        archives = List.copyOf(tasks);
                        return "";
                    };
                }

                @Override
                public List<DownloadQueue.Task> followUp() {
                    return archives;
                }
            });
        }
    }

    private static void collectArchives(Path game, List<DownloadQueue.Task> missing)
            throws Exception {
        // Overwrites the shared bridge on every call. When no bridge is found, nothing is queued.
        bridge = I18nUpdateBridge.find();
        if (bridge.isPresent()) {
            for (I18nUpdateBridge.Asset asset : bridge.get().assets()) {
                OriginalDownloadBootstrap.addIfMissing(missing, TranslationDownload.archive(game, asset));
            }
        }
    }

    /** Registers the prepared Chinese translation packs. */
    public static void discover(Path game, Consumer<Pack> packs) {
        // Exceptions abort the rest of the method, so if building the supplements pack throws
        // (even inside installed()), the fallback pack is not attempted either.
        try {
            Map<String, byte[]> official = LegacyLocalization.resources(
                    LegacyOfficialTranslations.load(
                            game, LegacyOfficialTranslations.installed(), false));
            add(packs, "thaumacontinuum_original_translations",
                    "Legacy maintainer Chinese supplements", official);
            if (bridge.isPresent()) {
                Map<String, byte[]> prepared = LegacyLocalization.resources(
                        LegacyLocalization.convert(I18nUpdateBridge.cached(game),
                                LegacyLocalization.installed()));
                add(packs, "thaumacontinuum_legacy_translations",
                        "Thaumcraft 1.7.10 Chinese fallback (CFPA)", prepared);
            }
        } catch (Exception | LinkageError failure) {
            LOGGER.warn("Cannot prepare cached legacy translations", failure);
        }
    }

    private static void add(Consumer<Pack> packs, String id, String title, Map<String, byte[]> resources) {
        // A resource map with at most one entry registers no pack, so an empty translation set
        // produces nothing.
        if (resources.size() <= 1) {
            return;
        }

        OriginalResourcePack pack = new OriginalResourcePack(id, resources);
        // The supplier ignores the requested name and always hands back the same pack instance.
        Pack.ResourcesSupplier supplier = name -> pack;
        Pack.Info information = Pack.m_246334_(id, supplier);
        // When the info lookup yields null, the pack is silently skipped. Otherwise it is offered
        // as a client resource pack at the bottom position.
        if (information != null) {
            packs.accept(Pack.m_245512_(id, Component.m_237113_(title), true, supplier,
                    information, PackType.CLIENT_RESOURCES, Pack.Position.BOTTOM, true,
                    PackSource.f_10528_));
        }
    }

    /**
     * Body of a catalogue check. It appends the tasks it finds and may throw, in which case
     * collectOptional discards whatever it appended.
     */
    @FunctionalInterface
    private interface Catalog {
        void collect(List<DownloadQueue.Task> tasks) throws Exception;
    }
}
