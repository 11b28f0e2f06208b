/*
 * Stages a new version of this updater's own JAR and arranges for it to be installed only after
 * the game process has gone. stage checks the current originals and the download, copies the
 * download into a fresh transaction batch as staged entry 0, and then writes a plan to the pending
 * self-update file. SelfUpdateHelper later reads that plan and commits the batch. launch starts
 * the embedded helper as a separate JVM that waits for this process to exit, while
 * finishAtAndroidExit applies the plan inside the current process instead. The pending file is the
 * shared state: while it exists, stage accepts only the identical update.
 */
package me.evrimex.thaumacont.updater;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.LinkOption;
import java.nio.file.Path;

public final class SelfUpdate {
    public static void stage(Path game, String version, UpdateTransaction.Entry entry, Path downloaded) throws IOException {
        // An existing plan is cleared if it is already installed, kept if it is the same update,
        // or else blocks this one.
        if (java.nio.file.Files.exists(SelfUpdateHelper.pending(game), LinkOption.NOFOLLOW_LINKS)) {
            SelfUpdateHelper.Plan previous = SelfUpdateHelper.read(game);
            // installed is true when the replacement already has the new hash and no other
            // original remains, so the old plan is stale and can be removed.
            if (SelfUpdateHelper.installed(game, previous)) java.nio.file.Files.delete(SelfUpdateHelper.pending(game));
            else if (!previous.entry().equals(entry) || !Version.parse(previous.version()).equals(Version.parse(version)))
                throw new IOException("A different self-update is already pending; finish or resolve it first");
            else {
                // Index 0 of the earlier batch is where a previous stage copied its download.
                Path staged = UpdateTransaction.staged(game.resolve(".thaumacont_updater/transactions").resolve(previous.batch()), 0);
                // If that staged copy still has the expected hash, the identical update is already
                // staged and nothing is redone.
                if (java.nio.file.Files.isRegularFile(staged, LinkOption.NOFOLLOW_LINKS) && FilesSupport.sha256(staged).equals(entry.newHash())) return;
                // A staged file with other content, or an active transaction record, means an
                // earlier operation stopped midway, so the plan is kept for recovery rather than
                // deleted.
                if (java.nio.file.Files.exists(staged, LinkOption.NOFOLLOW_LINKS) || java.nio.file.Files.exists(game.resolve(".thaumacont_updater/active.json")))
                    throw new IOException("Pending self-update requires recovery; evidence retained");
                // The stale plan is dropped only when its staged file is absent and no transaction
                // is active; staging then starts over below.
                java.nio.file.Files.delete(SelfUpdateHelper.pending(game));
            }
        }
        // Every original must still be a regular file with its recorded hash, or the update was
        // computed against different files.
        for (UpdateTransaction.Original old : entry.originals()) {
            Path p = game.resolve("mods").resolve(FilesSupport.localFilename(old.filename())); FilesSupport.regularFile(p);
            if (!FilesSupport.sha256(p).equals(old.hash())) throw new IOException("Self-update original changed: " + old.filename());
        }
        UpdateTransaction tx = new UpdateTransaction(game); Path batch = tx.newBatch();
        try {
            // Files.copy without options fails if the target already exists, so a new batch never
            // overwrites staged data.
            java.nio.file.Files.copy(downloaded, UpdateTransaction.staged(batch, 0));
            // The hash is checked on the staged copy rather than the download, so what gets
            // committed is what was verified.
            if (!FilesSupport.sha256(UpdateTransaction.staged(batch, 0)).equals(entry.newHash())) throw new IOException("Self-update staged checksum mismatch");
            SelfUpdateHelper.Plan plan = new SelfUpdateHelper.Plan(batch.getFileName().toString(), version, entry);
            // The plan is written last and atomically, so a pending file appears only once a
            // verified staged copy exists.
            FilesSupport.writeAtomic(SelfUpdateHelper.pending(game), SelfUpdateHelper.JSON.toJson(plan).getBytes(StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) { tx.discardStaged(batch, 1, s -> {}); throw e; }
    }

    public static void finishAtAndroidExit(Path game, java.util.function.Consumer<String> log) {
        if (!java.nio.file.Files.exists(SelfUpdateHelper.pending(game), LinkOption.NOFOLLOW_LINKS)) return;
        // Failures are only logged. The pending file stays in place for a later attempt.
        try { SelfUpdateHelper.apply(game); }
        catch (IOException | RuntimeException e) { log.accept("Could not complete self-update at Android exit; pending update retained: " + e.getMessage()); }
    }

    public static void launch(Path game, java.util.function.Consumer<String> log) {
        if (!java.nio.file.Files.exists(SelfUpdateHelper.pending(game), LinkOption.NOFOLLOW_LINKS)) return;
        try {
            // Reading the plan first means a malformed plan ends in the catch and no helper is
            // started.
            SelfUpdateHelper.read(game);
            byte[] helper; try (InputStream in = SelfUpdate.class.getResourceAsStream("/META-INF/thaumacont_updater/self-update-helper.jar")) {
                // The embedded helper is read with a 4 MiB cap. A missing resource is reported as
                // an IOException.
                if (in == null) throw new IOException("Missing self-update helper"); helper = FilesSupport.readBounded(in, 4 * 1024 * 1024); }
            Path dir = game.resolve(".thaumacont_updater/helper"); if (java.nio.file.Files.isSymbolicLink(dir)) throw new IOException("Unsafe helper directory");
            // The helper is stored under its own SHA-256 name, so an existing file is reused but
            // is re-hashed, and a mismatch aborts the launch.
            java.nio.file.Files.createDirectories(dir); String hash = FilesSupport.sha256(helper); Path jar = dir.resolve(hash + ".jar");
            if (!java.nio.file.Files.exists(jar, LinkOption.NOFOLLOW_LINKS)) FilesSupport.writeAtomic(jar, helper);
            FilesSupport.regularFile(jar); if (!FilesSupport.sha256(jar).equals(hash)) throw new IOException("Self-update helper checksum mismatch");
            String binary = System.getProperty("os.name").startsWith("Windows") ? "javaw.exe" : "java";
            Path java = Path.of(System.getProperty("java.home"), "bin", binary);
            // The PID and the start time together let the helper check that the PID still belongs
            // to this game. orElseThrow fails when the start time is unavailable, which ends in
            // the catch.
            ProcessHandle game_process = ProcessHandle.current();
            // stdout and stderr are merged and appended to self-update.log, so the helper's output
            // is kept after the game has closed.
            new ProcessBuilder(java.toString(), "-jar", jar.toString(), game.toAbsolutePath().toString(),
                    Long.toString(game_process.pid()), Long.toString(game_process.info().startInstant().orElseThrow().toEpochMilli()))
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(game.resolve(".thaumacont_updater/self-update.log").toFile())).start();
            log.accept("Self-update staged; helper will replace all old updater JARs after game exit; next launch uses the new version");
        } catch (Exception e) { log.accept("Could not start self-update helper; pending update retained: " + e.getMessage()); }
    }
}
