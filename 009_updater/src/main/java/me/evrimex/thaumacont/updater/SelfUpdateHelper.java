/*
 * Reads and applies the pending self-update plan, and also serves as the entry point of the
 * separate helper JAR. The plan is JSON naming a transaction batch directory, a version and the
 * entry to install. apply takes the transaction lock and runs recovery and cleanup. It then
 * commits the batch unless the replacement is already installed, and finally deletes the plan and
 * writes a result file. main waits for the launching game to exit before calling apply. A file
 * lock makes sure that only one helper proceeds.
 */
package me.evrimex.thaumacont.updater;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class SelfUpdateHelper {
    /**
     * Shared with SelfUpdate.stage, so the plan is written and parsed with the same Gson settings.
     */
    static final Gson JSON = new Gson();
    public record Plan(String batch, String version, UpdateTransaction.Entry entry) {}

    static Path pending(Path game) { return game.resolve(".thaumacont_updater/self-update.json"); }
    /**
     * The plan must be a regular file and is read with a 1 MiB cap. batch must be exactly 36
     * lowercase-hex-or-hyphen characters, so it can't contain separators or "..". A null plan,
     * batch or entry is rejected, but version is not checked here.
     */
    static Plan read(Path game) throws IOException {
        Path p = pending(game); FilesSupport.regularFile(p); try (InputStream in = Files.newInputStream(p)) {
            Plan plan = JSON.fromJson(new String(FilesSupport.readBounded(in, 1 << 20), StandardCharsets.UTF_8), Plan.class);
            if (plan == null || plan.batch == null || !plan.batch.matches("[0-9a-f-]{36}") || plan.entry == null) throw new IOException("Invalid self-update plan");
            return plan;
        }
    }
    static boolean installed(Path game, Plan plan) throws IOException {
        // The replacement is found in mods under its name and must be a regular file with the new
        // hash.
        Path mods = game.resolve("mods"); Path replacement = mods.resolve(FilesSupport.filename(plan.entry.replacement()));
        if (!java.nio.file.Files.isRegularFile(replacement, LinkOption.NOFOLLOW_LINKS)
                || !FilesSupport.sha256(replacement).equals(plan.entry.newHash())) return false;
        // An original sharing the replacement's name is skipped, since that file is the
        // replacement itself.
        for (UpdateTransaction.Original old : plan.entry.originals())
            if (!old.filename().equals(plan.entry.replacement())
                    && Files.exists(mods.resolve(FilesSupport.localFilename(old.filename())), LinkOption.NOFOLLOW_LINKS)) return false;
        return true;
    }

    static void apply(Path game) throws IOException {
        UpdateTransaction tx = new UpdateTransaction(game);
        try (UpdateTransaction.Guard ignored = tx.lock()) {
            // Recovery and cleanup run before the plan is inspected. The pending file is then
            // checked again under the lock, so a plan already consumed elsewhere makes this call
            // do nothing.
            tx.recover(); tx.cleanupCompleted(System.out::println); Path p = pending(game);
            if (!java.nio.file.Files.exists(p, LinkOption.NOFOLLOW_LINKS)) return;
            Plan plan = read(game);
            // If the replacement is already in place, for example because a commit finished but
            // the plan was not deleted, the commit is skipped, so apply can safely be repeated.
            if (!installed(game, plan)) {
                Path batch = game.resolve(".thaumacont_updater/transactions").resolve(plan.batch);
                tx.commit(batch, List.of(plan.entry));
            }
            // The plan is deleted only after commit succeeds. A failing commit throws and leaves
            // the plan for the next attempt.
            Files.delete(p);
            FilesSupport.writeAtomic(game.resolve(".thaumacont_updater/self-update-result.json"),
                    JSON.toJson(Map.of("version", plan.version, "status", "applied")).getBytes(StandardCharsets.UTF_8));
            System.out.println("Self-update applied: " + plan.version + "; effective on the next game launch");
        }
    }

    public static void main(String[] arguments) throws Exception {
        if (arguments.length != 3) throw new IllegalArgumentException("Expected game directory, parent PID and start time");
        // The game path is made absolute and normalized. The PID and the start time are the
        // parent's values in decimal, and a bad number fails with NumberFormatException.
        Path game = Path.of(arguments[0]).toAbsolutePath().normalize(); long pid = Long.parseLong(arguments[1]), started = Long.parseLong(arguments[2]);
        // A symbolic link at the lock path is refused rather than followed.
        Path guard = game.resolve(".thaumacont_updater/self-helper.lock"); if (java.nio.file.Files.isSymbolicLink(guard)) throw new IOException("Unsafe helper lock");
        try (FileChannel channel = FileChannel.open(guard, StandardOpenOption.CREATE, StandardOpenOption.WRITE);
             FileLock lock = channel.tryLock()) {
            // tryLock returns null while another process holds the lock, so a second helper exits
            // at once. If the start time can't be read, the check defaults to true and the helper
            // still waits. If the PID is gone, apply runs immediately.
            if (lock == null) return; Optional<ProcessHandle> parent = ProcessHandle.of(pid);
            // Wait for the game only if the PID still belongs to the process that launched this helper.
            if (parent.isPresent() && parent.get().info().startInstant().map(t -> t.toEpochMilli() == started).orElse(true)) parent.get().onExit().join();
            try { apply(game); } catch (Exception e) {
                System.err.println("Self-update deferred; pending files retained: " + e);
                e.printStackTrace();
            }
        }
    }
}
