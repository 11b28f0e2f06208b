/*
 * Replaces mod JARs as one batch that either lands whole or is rolled back. Downloads are staged
 * under .thaumacont_updater/transactions/<batch>/ as numbered slots. commit records the batch in
 * active.json, moves every original JAR into the batch as a backup and each staged slot into mods/
 * under its release name, then deletes active.json. A failure, or a crash that recover finds at the
 * next start, moves the new files back and restores the backups. The lock on update.lock keeps two
 * processes (a game and the self-update helper) from touching this state at once.
 */
package me.evrimex.thaumacont.updater;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Stream;

public final class UpdateTransaction {
    /** Stops the game from starting, because continuing could load a half-updated mod set. */
    public static final class StartupBlocked extends RuntimeException {
        public StartupBlocked(String message) { super(message); }
        public StartupBlocked(String message, Throwable cause) { super(message, cause); }
    }

    /** A JAR in mods/ by file name and the SHA-256 it had when the update was planned. */
    public record Original(String filename, String hash) {}

    /**
     * One replacement: the primary old file (null for a fresh install) is swapped for replacement;
     * originals holds further old files of the same mod that are removed with it.
     */
    public record Entry(String old, String replacement, String oldHash, String newHash, List<Original> originals) {
        List<Original> all() {
            List<Original> all = new ArrayList<>();
            if (old != null) all.add(new Original(old, oldHash));
            all.addAll(originals == null ? List.of() : originals);
            return all;
        }
    }

    /** The held updater lock; closing it releases the lock. */
    public static final class Guard implements AutoCloseable {
        private final FileChannel channel;
        private Guard(FileChannel channel) { this.channel = channel; }
        @Override public void close() throws IOException { channel.close(); }
    }

    private record Active(String batch, List<Entry> entries) {}

    private static final Gson JSON = new Gson();
    private final Path game, state, mods, transactions, active;

    public UpdateTransaction(Path game) {
        this.game = game;
        this.state = game.resolve(".thaumacont_updater");
        this.mods = game.resolve("mods");
        this.transactions = state.resolve("transactions");
        this.active = state.resolve("active.json");
    }

    public Guard lock() throws IOException {
        Files.createDirectories(state);
        Path file = state.resolve("update.lock");
        if (Files.isSymbolicLink(file)) throw new IOException("Linked updater lock: " + file);
        FileChannel channel = FileChannel.open(file, StandardOpenOption.CREATE, StandardOpenOption.WRITE);
        try {
            FileLock lock = channel.tryLock();
            if (lock != null) return new Guard(channel);
        } catch (OverlappingFileLockException busy) {
            // Held by this same process.
        } catch (IOException | RuntimeException e) {
            channel.close();
            throw e;
        }
        channel.close();
        throw new IOException("Another process is updating " + game);
    }

    public Path newBatch() throws IOException {
        return Files.createDirectories(transactions.resolve(UUID.randomUUID().toString()));
    }

    public static Path staged(Path batch, int index) {
        return batch.resolve("staged-" + index + ".jar");
    }

    /** Checks every staged slot and original, then swaps them all or none. */
    public void commit(Path batch, List<Entry> entries) throws IOException {
        Files.createDirectories(mods);
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            Path staged = staged(batch, i);
            FilesSupport.regularFile(staged);
            if (!FilesSupport.sha256(staged).equals(entry.newHash())) throw new IOException("Staged update changed: " + entry.replacement());
            List<String> names = new ArrayList<>();
            for (Original original : entry.all()) {
                Path file = mods.resolve(FilesSupport.localFilename(original.filename()));
                FilesSupport.regularFile(file);
                if (!FilesSupport.sha256(file).equals(original.hash())) throw new IOException("Installed JAR changed: " + original.filename());
                names.add(original.filename());
            }
            if (Files.exists(mods.resolve(FilesSupport.filename(entry.replacement())), LinkOption.NOFOLLOW_LINKS)
                    && !names.contains(entry.replacement()))
                throw new IOException("Update would overwrite another JAR: " + entry.replacement());
        }
        FilesSupport.writeAtomic(active, JSON.toJson(new Active(batch.getFileName().toString(), entries)).getBytes(StandardCharsets.UTF_8));
        try {
            for (int i = 0; i < entries.size(); i++) {
                List<Original> all = entries.get(i).all();
                for (int k = 0; k < all.size(); k++) Files.move(mods.resolve(all.get(k).filename()), backup(batch, i, k));
                Files.move(staged(batch, i), mods.resolve(entries.get(i).replacement()));
            }
        } catch (IOException | RuntimeException failure) {
            try { rollback(batch, entries); } catch (IOException e) { failure.addSuppressed(e); throw failure; }
            Files.deleteIfExists(active);
            throw failure;
        }
        Files.delete(active);
    }

    /** Rolls back a commit that a crash interrupted, restoring the original JARs. */
    public void recover() throws IOException {
        if (!Files.exists(active, LinkOption.NOFOLLOW_LINKS)) return;
        FilesSupport.regularFile(active);
        Active record;
        try {
            record = JSON.fromJson(Files.readString(active, StandardCharsets.UTF_8), Active.class);
        } catch (RuntimeException e) {
            throw new IOException("Unreadable interrupted transaction", e);
        }
        if (record == null || record.batch() == null || !record.batch().matches("[0-9a-f-]{36}") || record.entries() == null)
            throw new IOException("Invalid interrupted transaction");
        rollback(transactions.resolve(record.batch()), record.entries());
        Files.delete(active);
    }

    private void rollback(Path batch, List<Entry> entries) throws IOException {
        for (int i = entries.size() - 1; i >= 0; i--) {
            Entry entry = entries.get(i);
            Path placed = mods.resolve(FilesSupport.filename(entry.replacement()));
            if (!Files.exists(staged(batch, i)) && Files.isRegularFile(placed, LinkOption.NOFOLLOW_LINKS)
                    && FilesSupport.sha256(placed).equals(entry.newHash()))
                Files.move(placed, staged(batch, i));
            List<Original> all = entry.all();
            for (int k = 0; k < all.size(); k++) {
                Path backup = backup(batch, i, k), file = mods.resolve(FilesSupport.localFilename(all.get(k).filename()));
                if (Files.exists(backup) && !Files.exists(file, LinkOption.NOFOLLOW_LINKS)) Files.move(backup, file);
            }
        }
    }

    private static Path backup(Path batch, int entry, int original) {
        return batch.resolve("original-" + entry + "-" + original + ".jar");
    }

    /** Deletes the staged slots of a batch, and the batch once it is empty. */
    public void discardStaged(Path batch, int count, Consumer<String> log) {
        try {
            for (int i = 0; i < count; i++) Files.deleteIfExists(staged(batch, i));
            try (Stream<Path> rest = Files.list(batch)) {
                if (rest.findAny().isEmpty()) Files.delete(batch);
            }
        } catch (IOException e) {
            log.accept("Cannot discard staged files in " + batch + ": " + e.getMessage());
        }
    }

    /**
     * Deletes finished batches with their backups. Nothing is touched while an interrupted commit
     * awaits recovery, and the batch of a pending self-update stays.
     */
    public void cleanupCompleted(Consumer<String> log) {
        if (Files.exists(active, LinkOption.NOFOLLOW_LINKS) || !Files.isDirectory(transactions, LinkOption.NOFOLLOW_LINKS)) return;
        String pending = null;
        Path plan = state.resolve("self-update.json");
        try {
            if (Files.exists(plan, LinkOption.NOFOLLOW_LINKS))
                pending = JsonParser.parseString(Files.readString(plan)).getAsJsonObject().get("batch").getAsString();
        } catch (IOException | RuntimeException e) {
            log.accept("Keeping transactions; unreadable self-update plan: " + e.getMessage());
            return;
        }
        try (Stream<Path> batches = Files.list(transactions)) {
            for (Path batch : batches.toList()) {
                if (batch.getFileName().toString().equals(pending) || Files.isSymbolicLink(batch)) continue;
                try (Stream<Path> tree = Files.walk(batch)) {
                    for (Path path : tree.sorted(Comparator.reverseOrder()).toList()) Files.delete(path);
                }
            }
        } catch (IOException e) {
            log.accept("Completed transaction cleanup deferred: " + e.getMessage());
        }
    }
}
