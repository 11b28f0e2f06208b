/*
 * Runs the launch-time update pass for managed mods. start takes the updater lock and recovers any
 * interrupted transaction. update then builds a plan from the signed release catalog, the scanned
 * mods directory and previously approved downloads, and apply copies, re-hashes and checks every
 * chosen JAR before committing it as one batch. Data moves from catalog rows and JAR metadata into
 * Installed records, then into Planned entries, then into UpdateTransaction entries, while the
 * Window decides whether downloads finish silently or through a prompt. A failed update step
 * becomes a zero-count Result, but lock, recovery and required-install failures become
 * StartupBlocked.
 */
package me.evrimex.thaumacont.updater;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.stream.Stream;

import me.evrimex.thaumacont.updater.download.DownloadPreferences;
import me.evrimex.thaumacont.updater.download.DownloadQueue;
import me.evrimex.thaumacont.updater.download.DownloadSkips;
import me.evrimex.thaumacont.updater.download.ManualLink;

import org.apache.maven.artifact.versioning.DefaultArtifactVersion;
import org.apache.maven.artifact.versioning.InvalidVersionSpecificationException;
import org.apache.maven.artifact.versioning.VersionRange;

/** Plans, downloads and transactionally applies managed mod updates at startup.
 *
 * <p>Every admitted JAR is re-hashed and re-verified as a staged copy before it can reach
 * {@link UpdateTransaction#commit}. */
public final class UpdateEngine {

    /**
     * The updater's own modid. A plan for it is staged as a self-update instead of being committed
     * with the batch, and it is the only modid whose JAR may be an early-service JAR in
     * requireReplaceable and requireCandidate.
     */
    public static final String SELF = "thaumacont_updater";
    /**
     * These ids never count as required versionless installOnce requests, both when deciding to
     * block startup and when building catalog-recovery tasks.
     */
    public static final Set<String> EXCLUDED = Set.of("thaumicjourney", "thaumicexpedition");

    /**
     * Accepts a lowercase letter followed by 1 to 63 lowercase letters, digits or underscores, so
     * lengths 2 to 64. For example "a" is rejected and "thaumcraft" is accepted; null returns
     * false instead of throwing.
     */
    public static boolean validModid(String id) {
        return id != null && id.matches("[a-z][a-z0-9_]{1,63}");
    }

    /**
     * minecraft and forge are written into the dependency version map under those two ids. side is
     * compared with each dependency's side, where "BOTH" always matches.
     */
    public record Context(String minecraft, String forge, String side) {}
    /**
     * updated counts only the non-self entries committed by apply, so a staged self-update alone
     * still reports 0.
     */
    public record Result(int updated, String message) {}

    /**
     * A live hold on the launch transaction lock; closing the session releases it.
     */
    public record Session(Result result, UpdateTransaction.Guard guard, boolean allowSelfUpdate) implements AutoCloseable {
        /**
         * Defaults allowSelfUpdate to true. start itself passes false when the config could not be
         * loaded or is third-party-only.
         */
        public Session(Result result, UpdateTransaction.Guard guard) {
            this(result, guard, true);
        }
        /**
         * Only the guard is released; the result stays readable after close.
         */
        @Override public void close() throws IOException { guard.close(); }
    }

    /**
     * newest is element 0 of a list sorted by declared version, highest first, and all holds every
     * JAR declaring the modid, including newest.
     */
    private record Installed(me.evrimex.thaumacont.updater.ModMetadata newest,
                             List<me.evrimex.thaumacont.updater.ModMetadata> all) {
        /**
         * Fails if any JAR is not a regular file. Each JAR is hashed now and kept in the order of
         * all, so the newest JAR becomes the primary original in transactionEntry, and the list
         * can be compared with the originals recorded at approval time.
         */
        List<UpdateTransaction.Original> originals() throws IOException {
            List<UpdateTransaction.Original> out = new ArrayList<>();
            for (me.evrimex.thaumacont.updater.ModMetadata mod : all) {
                FilesSupport.regularFile(mod.file());
                out.add(new UpdateTransaction.Original(
                    FilesSupport.localFilename(mod.file().getFileName().toString()),
                    FilesSupport.sha256(mod.file())));
            }
            return List.copyOf(out);
        }
    }

    /**
     * installed is null for a fresh install. prepared stays null until a download or an approved
     * staged file supplies the bytes that apply copies. originals are the files the transaction
     * entry replaces.
     */
    private record Planned(Installed installed, ReleaseApi.Release release,
                           List<UpdateTransaction.Original> originals, Path prepared) {}

    /**
     * The callback that finishes a download review; review runs it directly when no prompt is
     * needed, otherwise the window is expected to call it.
     */
    @FunctionalInterface
    public interface Commit { void run() throws IOException; }
    @FunctionalInterface
    public interface Window {
        void show(DownloadQueue queue, Commit commit) throws IOException;
        default boolean canPrompt() { return true; }
        default boolean approve(String modid, String oldVersion, ReleaseApi.Release release)
                throws IOException { return canPrompt(); }
    }

    private final ReleaseApi api;
    private final Consumer<String> log;
    private final Window window;

    /**
     * Both callers reach this only with a non-null window: the catalog-recovery branch sits behind
     * a window == null check, and the download branch is reached only after the window == null
     * case has cleared every planned download.
     */
    private void review(DownloadQueue queue, Commit commit) throws IOException {
        if (queue.allRemembered()) commit.run();
        else window.show(queue, commit);
    }

    public UpdateEngine(ReleaseApi api, Consumer<String> log, Window window) {
        this.api = api; this.log = log; this.window = window;
    }

    /**
     * try-with-resources releases the lock before the result is returned. A failure while
     * releasing is reported as StartupBlocked rather than as an IOException.
     */
    public Result run(Path gameDirectory, Context context) {
        try (Session session = start(gameDirectory, context)) {
            return session.result;
        } catch (IOException e) {
            throw new UpdateTransaction.StartupBlocked("Cannot release updater lock", e);
        }
    }

    /**
     * Adopts previous updater state, acquires the transaction lock, recovers and updates, and
     * returns a session that holds the lock until it is closed.
     */
    public Session start(Path gameDirectory, Context context) {
        // Adoption runs before the lock is taken, and any failure blocks startup outright.
        try {
            LegacyUpdaterState.adopt(gameDirectory);
        } catch (IOException e) {
            throw new UpdateTransaction.StartupBlocked("Cannot adopt previous updater state", e);
        }
        UpdateTransaction transaction = new UpdateTransaction(gameDirectory);
        UpdateTransaction.Guard guard = null;
        try {
            // guard is assigned before any other step so that the outer catch can release it on
            // every later failure.
            guard = transaction.lock();
            UpdaterConfig config;
            IOException configFailure = null;
            // A config failure is held instead of thrown so that recover and cleanupCompleted
            // still run under the lock; only the update step is then skipped.
            try {
                config = UpdaterConfig.forLaunch(gameDirectory);
            } catch (IOException e) {
                config = null;
                configFailure = e;
            }
            // Recovery and cleanup finish before any new plan is made, so update always starts
            // from settled transaction state.
            transaction.recover();
            transaction.cleanupCompleted(log);
            Result result;
            try {
                // Rethrowing here routes a config failure into the non-fatal handler below, giving
                // a zero-count Result instead of a blocked startup.
                if (configFailure != null) throw configFailure;
                result = update(gameDirectory, context, transaction, config);
                // Runs only when update returned normally. The failure paths inside update restore
                // pending requests themselves.
                config.finishRequests(gameDirectory);
            }
            catch (UpdateTransaction.StartupBlocked e) { throw e; }
            catch (IOException | RuntimeException e) {
                // A failed update step is not fatal; the launch reports that nothing was updated.
                String message = "Update skipped; original mods retained: " + e.getMessage();
                log.accept(message);
                result = new Result(0, message);
            }
            // Self-update is disallowed when the config could not be read (config is null) or is
            // limited to third-party mods.
            return new Session(result, guard, config != null && !config.thirdPartyOnly());
        } catch (IOException | RuntimeException e) {
            // A failure to release the lock is attached as suppressed, so the original cause stays
            // the one reported.
            if (guard != null) try { guard.close(); } catch (IOException close) { e.addSuppressed(close); }
            if (e instanceof UpdateTransaction.StartupBlocked blocked) throw blocked;
            throw new UpdateTransaction.StartupBlocked("Cannot lock updater state safely", e);
        }
    }

    /**
     * Plans in stages: load the catalog or a fallback, scan the mods directory into evidence,
     * honour earlier approvals, choose new managed and community updates and first installs, then
     * download through the queue and hand the accepted plans to apply. Pending requests are
     * restored whenever a path gives up on them, so they are retried on a later launch.
     */
    private Result update(Path game, Context context, UpdateTransaction transaction, UpdaterConfig config)
            throws IOException {
        // The store is told to include full-scope handling unless the config is third-party-only.
        ReviewStore store = new ReviewStore(game, config.baseline(), !config.thirdPartyOnly());
        Path state = UpdaterConfig.stateDirectory(game, config.baseline());
        boolean installAll = config.installAll();
        // The pass returns early only when both channels are NO and nothing is pending. Approvals
        // and installOnce requests are still processed with automatic updates turned off.
        if (config.stableUpdates() == UpdateMode.NO && config.testingUpdates() == UpdateMode.NO
                && config.installOnce().isEmpty() && store.approvals().isEmpty())
            return new Result(0, "Automatic updates are disabled");
        // The last verified catalog is kept in the baseline state directory. It is both written by
        // snapshot and read back when the network fetch fails.
        Path catalogCache = state.resolve("verified-catalog.bin");
        log.accept("Checking managed mods in release baseline " + config.baseline()
                + " before Forge mod scanning");
        Set<String> managed, series;
        Map<String, ReleaseApi.Channels> releases, approvalReleases;
        try {
            // The testing channel is requested unless testing updates are NO, and the catalog is
            // then narrowed to third-party or full scope.
            ReleaseApi.Catalog snapshot = api.snapshot(config.baseline(),
                    config.testingUpdates() != UpdateMode.NO, catalogCache)
                    .forScope(config.thirdPartyOnly());
            managed = snapshot.managed();
            releases = snapshot.releases();
            approvalReleases = releases;
            series = snapshot.seriesIds();
            // The managed id list is written sorted and atomically, and only for full scope.
            if (!config.thirdPartyOnly()) FilesSupport.writeAtomic(state.resolve("managed-modids.json"),
                    new Gson().toJson(series.stream().sorted().toList())
                    .getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Offline fallback for pending approvals. releases becomes empty so no new updates are
            // planned, and only approvals are checked against the cached manifest.
            if (!installAll && !store.approvals().isEmpty() && Files.isRegularFile(catalogCache, LinkOption.NOFOLLOW_LINKS)) {
                ReleaseApi.Catalog cached = api.cachedSnapshot(catalogCache, config.baseline()).forScope(config.thirdPartyOnly());
                managed = cached.managed(); series = cached.seriesIds();
                releases = Map.of(); approvalReleases = cached.releases();
                log.accept("Checking previously approved downloads against the last signed manifest: "
                        + e.getMessage());
            } else if (window == null || config.installOnce().isEmpty()) {
                config.restoreRequests(game, config.installOnce());
                if (window == null && (installAll || config.installOnce().stream()
                        .anyMatch(id -> validModid(id) && !EXCLUDED.contains(id))))
                    throw new UpdateTransaction.StartupBlocked(
                        "Cannot resolve required first installs without the release catalog", e);
                throw e;
            } else {
                // "*" counts only while install-all is set. Other ids must be valid and not
                // excluded, and duplicates are dropped so each request gets one queue row.
                List<String> versionless = config.installOnce().stream()
                        .filter(id -> ("*".equals(id) && config.installAll())
                                || (validModid(id) && !EXCLUDED.contains(id)))
                        .distinct().toList();
                AtomicReference<ReleaseApi.Catalog> recovered = new AtomicReference<>();
                List<DownloadQueue.Task> recoveryTasks = new ArrayList<>();
                List<URI> baselinePages = api.catalogLinks(config.baseline());
                // There is one recovery task per request, all offering the baseline catalog pages.
                // Manual mod pages are offered only for a specific id in full scope, never for
                // "*".
                for (String id : versionless) recoveryTasks.add(new DownloadQueue.Task() {
                    public DownloadQueue.Item item() {
                        boolean all = "*".equals(id);
                        return new DownloadQueue.Item(id, all ? config.baseline() : id,
                                "等待版本清单 / Waiting for release catalog", game.resolve("mods").toString(),
                                config.thirdPartyOnly() ? DownloadQueue.Kind.THIRD_PARTY_INSTALL : DownloadQueue.Kind.INSTALL,
                                baselinePages, ManualLink.ordered(all || config.thirdPartyOnly()
                                        ? List.of() : UpdateEngine.this.api.manualPages(id), false), null);
                    }
                    public DownloadQueue.Prepared download(URI page, DownloadQueue.Progress progress)
                            throws IOException {
                        // Reuses a catalog that an earlier task's prepared result already stored,
                        // so the catalog is fetched only when none has been accepted yet. The
                        // returned lambda publishes the catalog and has no file name to report.
                        ReleaseApi.Catalog value = recovered.get();
                        if (value == null) value = UpdateEngine.this.api.catalogForPage(page,
                                config.baseline(), config.testingUpdates() != UpdateMode.NO);
                        ReleaseApi.Catalog result = value;
                        return () -> { recovered.set(result); return ""; };
                    }
                });
                LinkedHashSet<String> skipped = new LinkedHashSet<>();
                if (!recoveryTasks.isEmpty()) try (DownloadQueue queue = new DownloadQueue(recoveryTasks,
                        DownloadSkips.updates(game, config.baseline()))) {
                    review(queue, () -> {
                        // Committing an unfinished queue fails, which turns into the
                        // interrupted-check StartupBlocked below.
                        if (!queue.ready()) throw new IOException("Version check is incomplete");
                        versionless.stream().filter(queue::skipped).forEach(skipped::add);
                    });
                } catch (IOException | UpdateTransaction.StartupBlocked ex) {
                    // Any failure restores every versionless request before startup is blocked.
                    config.restoreRequests(game, versionless);
                    throw new UpdateTransaction.StartupBlocked("Release catalog check interrupted", ex);
                }
                // Requests the user skipped are restored so they are asked again next launch, and
                // skipping "*" cancels install-all for this pass.
                config.restoreRequests(game, skipped);
                if (skipped.contains("*")) installAll = false;
                ReleaseApi.Catalog value = recovered.get();
                // A null catalog here means no task produced one, for example when every task was
                // skipped, so nothing further is planned.
                if (value == null) return new Result(0, "Manual or skipped first installs");
                value = value.forScope(config.thirdPartyOnly());
                // Skipped ids are removed from the managed set and from series, so they cannot be
                // installed in this launch.
                HashSet<String> allowed = new HashSet<>(value.managed()); allowed.removeAll(skipped);
                managed = Set.copyOf(allowed); releases = value.releases(); approvalReleases = releases;
                series = value.seriesIds(); series.retainAll(allowed);
            }
        }
        Set<String> installs = new LinkedHashSet<>();
        // Install-all adds managed ids in sorted order. The LinkedHashSet then keeps the explicit
        // installOnce ids after them and drops duplicates.
        if (installAll) installs.addAll(new TreeSet<>(managed));
        for (String id : config.installOnce()) {
            if ("*".equals(id)) continue;
            if (managed.contains(id)) installs.add(id);
            else log.accept("Skipping non-whitelisted/excluded installOnce modid: " + id);
        }
        Path mods = game.resolve("mods");
        // The mods directory is created only when something will be installed; otherwise a missing
        // directory ends the pass.
        if (!Files.exists(mods) && !installs.isEmpty()) Files.createDirectory(mods);
        if (!Files.isDirectory(mods)) return new Result(0, "No mods directory");
        Map<String, ReleaseApi.Channels> communityReleases = Map.of();
        // The community catalog is consulted only with a window, full scope, the "default"
        // baseline, and stable updates set to YES or to ASK with prompting possible. A fetch
        // failure is only logged.
        if (window != null && !config.thirdPartyOnly() && "default".equals(config.baseline())
                && (config.stableUpdates() == UpdateMode.YES
                        || (config.stableUpdates() == UpdateMode.ASK && window.canPrompt()))) {
            try { communityReleases = api.communityStable(managed); }
            catch (IOException e) { log.accept("Community stable catalog unavailable: " + e.getMessage()); }
        }
        // evidence maps series ids to the JARs declaring them; communityEvidence does the same for
        // ids with a community release; newestExternal holds the highest declared version of every
        // non-series id; installedIds holds every declared or embedded id.
        Map<String, List<me.evrimex.thaumacont.updater.ModMetadata>> evidence = new LinkedHashMap<>();
        Map<String, List<me.evrimex.thaumacont.updater.ModMetadata>> communityEvidence = new LinkedHashMap<>();
        Set<String> embeddedIds = new HashSet<>();
        Map<String, String> newestExternal = new HashMap<>();
        Set<String> installedIds = new HashSet<>();
        Path metadataCachePath = game.resolve(".thaumacont_updater/metadata-cache.json");
        for (me.evrimex.thaumacont.updater.ModMetadata mod : me.evrimex.thaumacont.updater.ModMetadata.scanDirectory(
                mods, managed, metadataCachePath)) {
            Path jar = mod.file();
            installedIds.addAll(mod.mods().keySet());
            installedIds.addAll(mod.embeddedMods().keySet());
            embeddedIds.addAll(mod.embeddedMods().keySet());
            mod.embeddedMods().forEach((id, version) -> newestExternal(newestExternal, id, version));
            for (Map.Entry<String, String> declared : mod.mods().entrySet()) {
                // A series JAR counts as evidence only after it passes the regular-file check and
                // its declared version has gone through Version.parse.
                if (series.contains(declared.getKey())) {
                    FilesSupport.regularFile(jar);
                    Version.parse(declared.getValue());
                    evidence.computeIfAbsent(declared.getKey(), ignored -> new ArrayList<>()).add(mod);
                } else {
                    // Non-series ids feed newestExternal, which the dependency checks and the
                    // third-party conflict check in apply read later.
                    newestExternal(newestExternal, declared.getKey(), declared.getValue());
                    if (communityReleases.containsKey(declared.getKey())) communityEvidence
                            .computeIfAbsent(declared.getKey(), ignored -> new ArrayList<>()).add(mod);
                }
            }
        }
        Map<String, Installed> installed = new LinkedHashMap<>();
        for (Map.Entry<String, List<me.evrimex.thaumacont.updater.ModMetadata>> entry : evidence.entrySet()) {
            String modid = entry.getKey();
            List<me.evrimex.thaumacont.updater.ModMetadata> jars = entry.getValue();
            // Sorted highest version first. For example, JARs declaring 2.0 and 1.5 give newest =
            // the 2.0 JAR and all = [2.0, 1.5]; the older file stays in all, so an update replaces
            // both.
            jars.sort((a, b) -> Version.parse(b.mods().get(modid)).compareTo(Version.parse(a.mods().get(modid))));
            installed.put(modid, new Installed(jars.get(0), List.copyOf(jars)));
            if (jars.size() > 1) log.accept("Managed duplicates: " + modid + "; using highest version "
                    + jars.get(0).mods().get(modid) + " from " + jars.get(0).file().getFileName()
                    + "; all " + jars.size() + " files remain unless updated");
        }
        // An install request is dropped when its id is already present anywhere, including as an
        // embedded mod.
        installs.removeIf(id -> {
            if (!installedIds.contains(id)) return false;
            log.accept("Skipping installOnce for already installed modid: " + id); return true;
        });
        List<Planned> scheduled = new ArrayList<>();
        Set<String> scheduledUpdateModids = new HashSet<>();
        for (ReviewStore.Approval approved : store.approvals()) {
            // Ids no longer in series are skipped, but their approvals stay in the store.
            if (!series.contains(approved.modid())) {
                log.accept("Previously approved update suspended by server whitelist: "
                        + approved.modid()); continue;
            }
            ReleaseApi.Channels channels = approvalReleases.get(approved.modid());
            ReleaseApi.Release release = approved.release();
            // An approval is honoured only if a current (or cached) channel row has the same
            // version and matches the approved hash and size.
            if (channels != null && Stream.of(channels.stable(), channels.testing())
                    .filter(Objects::nonNull).anyMatch(row -> row.version().equals(release.version())
                        && row.matching(release.sha256(), release.size()) != null)) {
                Installed current = installed.get(approved.modid());
                // When the installed single-mod JAR already has the approved version, the approval
                // is obsolete and is removed without updating.
                if (current != null && current.newest.mods().size() == 1
                        && Version.parse(current.newest.mods().get(approved.modid()))
                            .equals(Version.parse(approved.release().version()))) {
                    store.remove(List.of(approved.modid()));
                    continue;
                }
                // The installed files must equal, by name and hash and in order, the ones recorded
                // at approval, and the approved version must be newer. The staged file is then
                // re-hashed before it is scheduled.
                if (current != null && current.originals().equals(approved.originals())
                        && Version.parse(approved.release().version()).compareTo(
                            Version.parse(current.newest.mods().get(approved.modid()))) > 0) {
                    requireReplaceable(approved.modid(), current);
                    Path staged = store.staged(approved);
                    FilesSupport.regularFile(staged);
                    if (!FilesSupport.sha256(staged).equals(approved.release().sha256()))
                        throw new IOException("Approved download checksum mismatch");
                    scheduled.add(new Planned(current, approved.release(), approved.originals(), staged));
                    scheduledUpdateModids.add(approved.modid());
                    continue;
                }
                // The approval matches the manifest but the installed files changed since
                // approval. This throws and fails the whole pass, which start reports as a skipped
                // update.
                throw new IOException("Approved update no longer matches installed mod: "
                        + approved.modid());
            }
            // The artifact is missing from the manifest, so it is logged and left in the store.
            log.accept("Previously approved artifact is absent from the signed manifest: "
                    + approved.modid());
        }
        List<Planned> updates = new ArrayList<>();
        for (Map.Entry<String, Installed> entry : installed.entrySet()) {
            String modid = entry.getKey();
            Installed current = entry.getValue();
            ReleaseApi.Channels channels = releases.get(modid);
            // Mods with an approved update already scheduled are not planned a second time.
            if (channels == null || scheduledUpdateModids.contains(modid)) continue;
            Version oldVersion = Version.parse(current.newest.mods().get(modid));
            List<ReleaseApi.Release> candidates = new ArrayList<>();
            if (channels.stable() != null) candidates.add(channels.stable());
            if (channels.testing() != null) candidates.add(channels.testing());
            // Newest first, so the first acceptable candidate wins. For example, installed 1.3
            // with stable 1.4 and testing 1.5 tries 1.5 first; if its policy is NO, stable 1.4 is
            // considered next.
            candidates.sort((a, b) -> Version.parse(b.version()).compareTo(Version.parse(a.version())));
            ReleaseApi.Release chosen = null;
            for (ReleaseApi.Release candidate : candidates) {
                Version version = Version.parse(candidate.version());
                // Candidates that are not newer than the installed version, or that the user
                // ignored, are passed over.
                if (version.compareTo(oldVersion) <= 0 || store.ignored(modid, candidate.version()))
                    continue;
                UpdateMode policy = config.mode(oldVersion, version);
                // A declined ASK defers only this candidate. With a null window an ASK policy is
                // still chosen here, but such plans are cleared later because downloads need a
                // window.
                if (policy == UpdateMode.ASK && window != null && !window.approve(modid,
                        current.newest.mods().get(modid), candidate)) {
                    log.accept("Deferring update requiring approval: " + modid
                            + " " + candidate.version());
                    continue;
                }
                if (policy != UpdateMode.NO) { chosen = candidate; break; }
                log.accept("Skipping update by configured policy: " + modid
                        + " " + candidate.version());
            }
            if (chosen != null) {
                // A multi-mod or early-service JAR throws, which aborts the entire pass rather
                // than just this mod.
                requireReplaceable(modid, current);
                updates.add(new Planned(current, chosen, current.originals(), null));
            }
        }
        for (Map.Entry<String, List<me.evrimex.thaumacont.updater.ModMetadata>> entry
                : communityEvidence.entrySet()) {
            String modid = entry.getKey();
            List<me.evrimex.thaumacont.updater.ModMetadata> jars = entry.getValue();
            // Community updates are limited to standalone single-mod, non-early-service JARs that
            // no other JAR embeds.
            if (embeddedIds.contains(modid) || jars.stream().anyMatch(
                    mod -> mod.mods().size() != 1 || mod.earlyService())) {
                log.accept("Community update skipped for embedded, multi-mod or early-service JAR: " + modid);
                continue;
            }
            ReleaseApi.Release community = communityReleases.get(modid).stable();
            // Community versions are compared with Maven's DefaultArtifactVersion rather than
            // Version.
            DefaultArtifactVersion latestRemote = new DefaultArtifactVersion(community.version());
            jars.sort(Comparator.comparing((me.evrimex.thaumacont.updater.ModMetadata mod) ->
                    new DefaultArtifactVersion(mod.mods().get(modid))).reversed());
            me.evrimex.thaumacont.updater.ModMetadata newest = jars.get(0);
            // Only a strictly newer remote version qualifies. window is non-null here because
            // communityReleases is empty without a window.
            if (latestRemote.compareTo(new DefaultArtifactVersion(newest.mods().get(modid))) <= 0
                    || (config.stableUpdates() == UpdateMode.ASK
                        && !window.approve(modid, newest.mods().get(modid), community))) continue;
            Installed current = new Installed(newest, List.copyOf(jars));
            // The community plan is registered in installed so apply treats it as a replacement,
            // and it is dropped from newestExternal.
            installed.put(modid, current);
            newestExternal.remove(modid);
            updates.add(new Planned(current, community, current.originals(), null));
        }
        List<String> manualInstalls = new ArrayList<>();
        for (String modid : installs) {
            ReleaseApi.Channels channels = releases.get(modid);
            // A first install needs a stable release; otherwise it becomes a manual-install row
            // that can only be skipped or fulfilled by hand.
            if (channels == null || channels.stable() == null) {
                manualInstalls.add(modid);
                log.accept("No eligible stable release for installOnce modid: " + modid);
                continue;
            }
            updates.add(new Planned(null, channels.stable(), List.of(), null));
        }
        // Without a window, links are logged for manual use. Required first installs block startup
        // after their requests are restored; otherwise all planned downloads are dropped for this
        // launch.
        if ((!updates.isEmpty() || !manualInstalls.isEmpty()) && window == null) {
            for (Planned update : updates) log.accept("A download requires the startup GUI: "
                    + update.release.modid() + " " + api.links(update.release));
            if (!installs.isEmpty()) {
                config.restoreRequests(game, installs);
                throw new UpdateTransaction.StartupBlocked(
                    "Required first installs need a client download window or manual installation in "
                    + mods + ": " + String.join(", ", installs));
            }
            updates.clear(); manualInstalls.clear();
        }
        // With nothing to download, only scheduled approvals, whose staged files already exist,
        // are applied.
        if (updates.isEmpty() && manualInstalls.isEmpty()) {
            if (scheduled.isEmpty()) return new Result(0, "No downloads for this launch");
            return apply(game, context, transaction, store, installed, newestExternal, scheduledUpdateModids, scheduled);
        }
        Path temporary = Files.createTempDirectory(game.resolve(".thaumacont_updater"), "download-");
        try {
            LinkedHashMap<Planned, ModDownload> downloads = new LinkedHashMap<>();
            for (Planned update : updates) {
                ReleaseApi.Release release = update.release;
                // The channel comes from the catalog when present, and otherwise from the
                // community catalog.
                ReleaseApi.Channels channels = releases.getOrDefault(release.modid(), communityReleases.get(release.modid()));
                // The installed version is null for a fresh install. The Chinese download
                // preference is applied only when the release lists manual pages.
                ModDownload download = new ModDownload(api, release, channels.name(),
                        update.installed == null ? null : update.installed.newest.mods().get(release.modid()),
                        temporary, mods, !release.manualPages().isEmpty()
                                && DownloadPreferences.chinese(game));
                downloads.put(update, download);
            }
            List<DownloadQueue.Task> queueTasks = new ArrayList<>(downloads.values());
            for (String modid : manualInstalls) queueTasks.add(new DownloadQueue.Task() {
                public DownloadQueue.Item item() {
                    return new DownloadQueue.Item(modid, modid, "暂无稳定版 / No stable release",
                            mods.toString(), DownloadQueue.Kind.INSTALL, List.of(),
                            ManualLink.ordered(UpdateEngine.this.api.manualPages(modid), false), null);
                }
                public DownloadQueue.Prepared download(URI page, DownloadQueue.Progress progress)
                        throws IOException {
                    // A manual-install row cannot download; the user must skip it or install the
                    // mod by hand.
                    throw new IOException("No published stable version for " + modid);
                }
            });
            DownloadQueue queue = new DownloadQueue(queueTasks, DownloadSkips.updates(game, config.baseline()));
            // The queue is closed by try-with-resources, and awaitWorkers runs even when the
            // review throws.
            try (DownloadQueue ownedQueue = queue) {
                // The array lets the commit lambda pass its result out. It stays null when the
                // window returns without running commit, which then blocks startup.
                Result[] committed = new Result[1];
                review(queue, () -> {
                    if (!queue.ready()) throw new IOException("Downloads are incomplete");
                    // Approved plans are applied together with the freshly downloaded ones.
                    ArrayList<Planned> accepted = new ArrayList<>(scheduled);
                    for (Map.Entry<Planned, ModDownload> entry : downloads.entrySet()) {
                        Planned plan = entry.getKey(); ModDownload download = entry.getValue();
                        ReleaseApi.Release release = plan.release;
                        if (queue.skipped(release.modid())) continue;
                        // The release reported by the download after verification replaces the
                        // catalog row.
                        release = download.verifiedRelease();
                        List<UpdateTransaction.Original> originals = new ArrayList<>(plan.originals);
                        // When the download already placed a file in the mods directory, that file
                        // becomes an original: entries with the same name, or whose files have
                        // vanished, are dropped, and the new name is added with the release hash.
                        if (download.inMods() != null) {
                            String name = download.inMods().getFileName().toString();
                            originals.removeIf(original -> original.filename().equals(name)
                                    || !Files.exists(mods.resolve(original.filename())));
                            originals.add(new UpdateTransaction.Original(name, release.sha256()));
                        }
                        accepted.add(new Planned(plan.installed, release, List.copyOf(originals), download.staged()));
                    }
                    LinkedHashSet<String> skipped = new LinkedHashSet<>();
                    manualInstalls.stream().filter(queue::skipped).forEach(skipped::add);
                    // Only skipped fresh installs are restored for next launch; skipped updates
                    // are not.
                    for (Planned plan : downloads.keySet()) {
                        if (plan.installed == null && queue.skipped(plan.release.modid())) skipped.add(plan.release.modid());
                    }
                    config.restoreRequests(game, skipped);
                    committed[0] = accepted.isEmpty() ? new Result(0, "Downloads skipped for this launch")
                            : apply(game, context, transaction, store, installed, newestExternal, scheduledUpdateModids, accepted);
                });
                if (committed[0] == null) throw new UpdateTransaction.StartupBlocked(
                        "Startup download window closed before continuing");
                return committed[0];
            } finally { queue.awaitWorkers(); }
        } catch (UpdateTransaction.StartupBlocked e) {
            // Failures restore every install request so first installs are retried next launch.
            config.restoreRequests(game, installs);
            throw e;
        } catch (IOException e) {
            config.restoreRequests(game, installs);
            throw new UpdateTransaction.StartupBlocked("Cannot complete startup downloads", e);
        } finally {
            // Only regular files are deleted before the directory itself is removed.
            try (Stream<Path> d = Files.list(temporary)) {
                for (Path path : d.toList())
                    if (Files.isRegularFile(path, LinkOption.NOFOLLOW_LINKS)) Files.deleteIfExists(path);
            }
            Files.deleteIfExists(temporary);
        }
    }

    /**
     * Stages every plan into one transaction batch, re-verifies each copy, checks dependencies on
     * the resulting mod set, stages any self-update separately, and commits the rest. The finally
     * block always discards staged slots and cleans completed batches.
     */
    private Result apply(Path game, Context context, UpdateTransaction transaction, ReviewStore store,
            Map<String, Installed> installed, Map<String, String> newestExternal, Set<String> scheduledUpdateModids,
            List<Planned> updates) throws IOException {
        // false sorts before true, so the SELF plan moves to the end while the other plans keep
        // their order.
        updates.sort(Comparator.comparing(update -> update.release.modid().equals(SELF)));
        Path staging = transaction.newBatch();
        List<UpdateTransaction.Entry> commits = new ArrayList<>();
        Map<Path, me.evrimex.thaumacont.updater.ModMetadata> replacements = new LinkedHashMap<>();
        List<me.evrimex.thaumacont.updater.ModMetadata> additions = new ArrayList<>(), selfMetadata = new ArrayList<>();
        Planned self = null;
        UpdateTransaction.Entry selfEntry = null;
        Path selfStaged = null;
        try {
            for (int i = 0; i < updates.size(); i++) {
                Planned update = updates.get(i);
                Path staged = UpdateTransaction.staged(staging, i);
                // Each plan gets its own indexed slot in the batch, and the copy is re-hashed, so
                // any change between download and commit fails the batch.
                Files.copy(update.prepared, staged);
                if (!FilesSupport.sha256(staged).equals(update.release.sha256()))
                    throw new IOException("Prepared file changed before commit");
                me.evrimex.thaumacont.updater.ModMetadata downloaded = me.evrimex.thaumacont.updater.ModMetadata.read(staged);
                requireCandidate(downloaded, update.release);
                // A fresh third-party JAR may not declare any id that is already installed or
                // externally present.
                if (update.release.thirdParty() && update.installed == null) {
                    for (String id : downloaded.mods().keySet())
                        if (newestExternal.containsKey(id) || installed.containsKey(id))
                            throw new IOException("Third-party JAR conflicts with an installed mod: " + id);
                }
                UpdateTransaction.Entry entry = transactionEntry(update.originals, update.release);
                // The self-update is kept out of commits and handled by SelfUpdate instead.
                if (update.release.modid().equals(SELF)) { self = update; selfEntry = entry; selfStaged = staged; selfMetadata.add(downloaded); }
                else {
                    if (update.installed == null) additions.add(downloaded);
                    else replacements.put(update.installed.newest.file(), downloaded);
                    commits.add(entry);
                }
            }
            List<me.evrimex.thaumacont.updater.ModMetadata> current = installed.values().stream()
                    .map(i -> i.newest).distinct().toList();
            // The self candidate is first checked alone against the unchanged set, then the full
            // combination is checked together with it.
            if (!selfMetadata.isEmpty()) checkDependencies(current, Map.of(), List.of(), selfMetadata,
                    newestExternal, context);
            checkDependencies(current, replacements, additions, selfMetadata, newestExternal, context);
            if (self != null) {
                SelfUpdate.stage(game, self.release.version(), selfEntry, selfStaged);
                // The staged self copy is deleted once SelfUpdate has taken it.
                Files.delete(selfStaged);
                log.accept("Self-update prepared: " + self.release.version()
                        + "; applies after game exit, effective next launch");
            }
            if (!commits.isEmpty()) transaction.commit(staging, commits);
            if (!scheduledUpdateModids.isEmpty()) {
                try {
                    // Approvals are removed only after a successful commit; a removal failure is
                    // logged and not fatal.
                    store.remove(scheduledUpdateModids);
                } catch (IOException e) {
                    log.accept("Approved queue cleanup deferred: " + e.getMessage());
                }
            }
            for (Planned update : updates) if (!update.release.modid().equals(SELF)) log.accept(update.installed == null
                    ? "Installed " + update.release.modid() + " " + update.release.version()
                    : "Updated " + update.release.modid() + " " + update.installed.newest.mods().get(update.release.modid())
                        + " -> " + update.release.version() + "; removed " + update.originals.size() + " old JAR(s)");
            // The count excludes the self-update, which is mentioned only in the message.
            return new Result(commits.size(), "Updated/installed " + commits.size() + " mod(s) for this launch"
                    + (self == null ? "" : "; self-update staged for the next launch"));
        } finally {
            transaction.discardStaged(staging, updates.size(), log);
            transaction.cleanupCompleted(log);
        }
    }

    /**
     * The first original becomes the primary old file and the rest become extras. For example,
     * [a.jar h1, b.jar h2] gives old a.jar/h1, the new release filename and hash, and extras
     * [b.jar]; an empty list gives null old fields, as for a fresh install.
     */
    static UpdateTransaction.Entry transactionEntry(List<UpdateTransaction.Original> originals,
                                                    ReleaseApi.Release release) {
        UpdateTransaction.Original primary = originals.isEmpty() ? null : originals.get(0);
        return new UpdateTransaction.Entry(primary == null ? null : primary.filename(),
                release.filename(), primary == null ? null : primary.hash(), release.sha256(),
                originals.isEmpty() ? List.of() : originals.subList(1, originals.size()));
    }

    /**
     * Every JAR that would be replaced must declare exactly one mod, and only SELF may be an
     * early-service JAR.
     */
    private static void requireReplaceable(String modid, Installed installed) throws IOException {
        for (me.evrimex.thaumacont.updater.ModMetadata mod : installed.all) {
            if (mod.mods().size() != 1 || (mod.earlyService() && !modid.equals(SELF)))
                throw new IOException("Cannot replace multi-mod/early-service JAR: " + mod.file());
        }
    }

    /**
     * A third-party JAR must declare exactly the expected ids and versions. A managed JAR needs
     * the same id set, with only the main modid's version compared through Version.parse.
     * Early-service JARs are accepted only for SELF.
     */
    static void requireCandidate(me.evrimex.thaumacont.updater.ModMetadata metadata, ReleaseApi.Release release)
            throws IOException {
        HashMap<String, String> expected = new HashMap<>(release.additionalMods());
        expected.put(release.modid(), release.version());
        boolean ok = release.thirdParty()
                ? metadata.mods().equals(expected)
                : metadata.mods().keySet().equals(expected.keySet())
                        && Version.parse(metadata.mods().get(release.modid())).equals(
                                Version.parse(release.version()));
        if (!ok || (metadata.earlyService() && !release.modid().equals(SELF)))
            throw new IOException("Downloaded JAR identity/early-service mismatch: " + release.modid());
    }

    /**
     * Scans the mods directory with an empty managed set, records the highest declared or embedded
     * version of every id, and checks the candidate as a lone addition against them.
     */
    static void checkSelfCandidate(Path game, ReleaseApi.Release release, Path staged,
                                   Context context) throws IOException {
        me.evrimex.thaumacont.updater.ModMetadata candidate =
                me.evrimex.thaumacont.updater.ModMetadata.read(staged);
        requireCandidate(candidate, release);
        Map<String, String> newestExternal = new HashMap<>();
        Path mods = game.resolve("mods");
        if (Files.isDirectory(mods)) {
            for (me.evrimex.thaumacont.updater.ModMetadata existing : me.evrimex.thaumacont.updater.ModMetadata.scanDirectory(
                    mods, Set.of(), game.resolve(".thaumacont_updater/metadata-cache.json"))) {
                existing.mods().forEach((id, version) -> newestExternal(newestExternal, id, version));
                existing.embeddedMods().forEach((id, version) -> newestExternal(newestExternal, id, version));
            }
        }
        checkDependencies(List.of(), Map.of(), List.of(candidate), List.of(), newestExternal, context);
    }

    private static void newestExternal(Map<String, String> output, String modid, String version) {
        if (version == null) return;
        // Keeps the higher version and keeps the existing value on a tie. For example, merging
        // "1.2" with "1.10" keeps "1.10" under Maven ordering. A null version is ignored.
        output.merge(modid, version,
                (a, b) -> new DefaultArtifactVersion(a)
                        .compareTo(new DefaultArtifactVersion(b)) >= 0 ? a : b);
    }

    /**
     * Builds the version map in layers: external versions first, then embedded versions merged by
     * highest, then top-level declarations overwrite, then minecraft and forge. Self JARs are
     * added after the map is built, so they add dependencies to check but no versions.
     */
    private static void checkDependencies(List<me.evrimex.thaumacont.updater.ModMetadata> installed,
                                          Map<Path, me.evrimex.thaumacont.updater.ModMetadata> replacements,
                                          List<me.evrimex.thaumacont.updater.ModMetadata> additions,
                                          List<me.evrimex.thaumacont.updater.ModMetadata> self,
                                          Map<String, String> newestExternal,
                                          Context context) throws IOException {
        Map<String, String> versions = new HashMap<>(newestExternal);
        Set<String> changed = new HashSet<>();
        replacements.values().forEach(mod -> changed.addAll(mod.mods().keySet()));
        additions.forEach(mod -> changed.addAll(mod.mods().keySet()));
        self.forEach(mod -> changed.addAll(mod.mods().keySet()));
        List<me.evrimex.thaumacont.updater.ModMetadata> finalMods = new ArrayList<>(installed.stream()
                .map(mod -> replacements.getOrDefault(mod.file(), mod)).toList());
        finalMods.addAll(additions);
        for (me.evrimex.thaumacont.updater.ModMetadata mod : finalMods)
            mod.embeddedMods().forEach((modid, version) -> newestExternal(versions, modid, version));
        for (me.evrimex.thaumacont.updater.ModMetadata mod : finalMods) versions.putAll(mod.mods());
        versions.put("minecraft", context.minecraft);
        versions.put("forge", context.forge);
        finalMods.addAll(self);
        for (me.evrimex.thaumacont.updater.ModMetadata mod : finalMods) for (me.evrimex.thaumacont.updater.ModMetadata.Dependency dependency : mod.dependencies()) {
            // Only dependencies touching a changed mod are checked, whether the changed mod is the
            // owner or the target, so an unchanged mod that needs an updated one is re-checked.
            if (!changed.contains(dependency.owner()) && !changed.contains(dependency.modid())) continue;
            if (!dependency.side().equals("BOTH") && !dependency.side().equals(context.side)) continue;
            String present = versions.get(dependency.modid());
            // A missing optional dependency is accepted; a missing mandatory one fails the batch.
            if (present == null) {
                if (dependency.mandatory()) throw new IOException("Missing required dependency "
                        + dependency.modid() + " for " + dependency.owner());
                continue;
            }
            // A blank range means presence alone is enough.
            if (dependency.range().isBlank()) continue;
            try {
                // Uses Maven range syntax. For example, "[1.0,2.0)" contains 1.5 but not 2.0, and
                // an unparseable range fails the batch.
                if (!VersionRange.createFromVersionSpec(dependency.range()).containsVersion(
                        new DefaultArtifactVersion(present)))
                    throw new IOException("Dependency conflict: " + dependency.owner() + " needs "
                            + dependency.modid() + " " + dependency.range() + ", found " + present);
            } catch (InvalidVersionSpecificationException e) {
                throw new IOException("Invalid dependency version range", e);
            }
        }
    }
}
