/*
 * Works out which original archives are still missing from the game's thaumcraft directory,
 * applies any that are already present, and caches the pending list in static state guarded by the
 * class lock. beforeResourceFinders runs discovery once on a background thread while the calling
 * thread pumps GLFW events every 50 ms. pending() runs discovery lazily if nothing is cached yet.
 * A failure is stored as a message rather than thrown, and pending then holds the tasks collected
 * before the failure.
 */
package me.evrimex.thaumacont.base.resources;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import me.evrimex.thaumacont.updater.download.DownloadPreferences;
import me.evrimex.thaumacont.updater.download.DownloadQueue;

import net.minecraftforge.fml.loading.FMLPaths;

import org.lwjgl.glfw.GLFW;

/** Finds the original archives still required before Forge's resource finders start. */
public final class OriginalDownloadBootstrap {
    /**
     * Null until the first discovery; afterwards always an immutable list, which is empty when
     * nothing is missing.
     */
    private static List<DownloadQueue.Task> pending;
    private static String discoveryError;
    /**
     * Makes every later call to beforeResourceFinders return at once, even if the first attempt
     * failed.
     */
    private static final AtomicBoolean attempted = new AtomicBoolean();

    /** Returns the originals still missing after verifying every installed declaration. */
    public static synchronized List<DownloadQueue.Task> pending() {
        if (pending == null) {
            discover();
        }
        return pending;
    }

    /** Returns the last discovery error, or {@code null}. */
    public static synchronized String discoveryError() {
        return discoveryError;
    }

    /** Runs resource discovery once, but keeps GLFW events alive while waiting. */
    public static void beforeResourceFinders() {
        if (!attempted.compareAndSet(false, true)) {
            return;
        }
        final CompletableFuture<Void> scan = CompletableFuture.runAsync(
            OriginalDownloadBootstrap::discover);
        while (!scan.isDone()) {
            try {
                // The short timed wait lets the loop return to the event poll instead of blocking
                // the window thread for the whole scan.
                scan.get(50L, TimeUnit.MILLISECONDS);
            } catch (final TimeoutException waiting) {
                // Keep the window responsive while discovery runs.
                GLFW.glfwPollEvents();
            } catch (final InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("Interrupted during local resource discovery", e);
            } catch (final ExecutionException e) {
                throw new IllegalStateException("Cannot discover resources", e.getCause());
            }
        }
        // If the scan finished before the first get, join still surfaces a failure, as a
        // CompletionException.
        scan.join();
    }

    /** Computes pending work from the local archives. */
    public static synchronized void discover() {
        final Path game = FMLPaths.GAMEDIR.get().toAbsolutePath().normalize();
        final ArrayList<DownloadQueue.Task> missing = new ArrayList<>();
        // Clears the previous error, so a rerun that succeeds reports none.
        discoveryError = null;
        try {
            final boolean chinese = DownloadPreferences.chinese(game);
            final List<OriginalResourceDownloads.Target> targets =
                OriginalDownloadTargets.installed();
            final List<OriginalResourceDownloads.Target> grouped =
                OriginalResourceDownloads.grouped(targets);
            // This cleanup runs before the directory is hashed, so the archive map is taken after
            // it.
            LegacyResourceCleanup.unused(game, grouped);
            // The directory is hashed once here and every task reuses the map through
            // local(archives).
            final Map<Path, String> archives =
                OriginalResources.archiveHashes(game.resolve("thaumcraft"));
            for (final OriginalResourceDownloads.Target target : grouped) {
                final OriginalArchiveTask task =
                    new OriginalArchiveTask(game, target, chinese);
                // Archives already present are applied immediately; targets with nothing accepted
                // become pending download tasks.
                try (DownloadQueue.Prepared local = task.local(archives)) {
                    if (local == null) {
                        missing.add(task);
                    } else {
                        local.apply();
                    }
                }
            }
            LegacyLocalizationLoading.collect(game, missing, chinese);
        } catch (final Exception e) {
            // Falls back to the exception's toString when it has no message.
            discoveryError = Objects.toString(e.getMessage(), e.toString());
            ResourceLoadingState.failure(discoveryError);
        }
        // Runs even after a failure, so pending is never null once discover returns.
        pending = List.copyOf(missing);
    }

    /**
     * Applies the same present-or-pending rule to a task that hashes its own directory.
     */
    static void addIfMissing(final List<DownloadQueue.Task> missing,
        final DownloadQueue.Task task) throws IOException {
        try (DownloadQueue.Prepared local = task.local()) {
            if (local == null) {
                missing.add(task);
            } else {
                local.apply();
            }
        }
    }
}
