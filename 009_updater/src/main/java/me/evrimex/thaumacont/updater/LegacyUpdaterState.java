/*
 * Moves an older updater's state directory and config file to their current names inside the game
 * directory. A migration lock file keeps two processes from doing this at once. adopt takes that
 * lock, has adoptState move the state directory, and then moves the config file or checks that an
 * existing new config is identical. adoptState also holds the old directory's own lock files
 * during the move, so an older updater that is still running makes the migration fail. lock
 * returns an open channel whose lock lasts until the caller closes it.
 */
package me.evrimex.thaumacont.updater;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.AccessDeniedException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;

public final class LegacyUpdaterState {
    private LegacyUpdaterState() {}

    public static synchronized void adopt(Path game) throws IOException {
        Path old = game.resolve(".thaumcraftupdater"), target = game.resolve(".thaumacont_updater");
        Path from = game.resolve("config/thaumcraftupdater.toml"), to = game.resolve("config/thaumacont_updater.toml");
        // Returning early here means the migration lock file is only created when there is
        // something to migrate.
        if (!Files.exists(old, LinkOption.NOFOLLOW_LINKS) && !Files.exists(from, LinkOption.NOFOLLOW_LINKS)) return;
        try (FileChannel migration = lock(game.resolve(".thaumacont_updater-migration.lock"))) {
            adoptState(old, target);
            if (Files.exists(from, LinkOption.NOFOLLOW_LINKS)) {
                FilesSupport.regularFile(from);
                if (Files.exists(to, LinkOption.NOFOLLOW_LINKS)) {
                    FilesSupport.regularFile(to);
                    // Files.mismatch returns -1 only for identical contents; in that case both
                    // files are left in place and nothing moves.
                    if (Files.mismatch(from, to) != -1) throw new IOException("Conflicting updater configurations");
                } else Files.move(from, to, StandardCopyOption.ATOMIC_MOVE);
            }
        }
    }

    private static void adoptState(Path old, Path target) throws IOException {
        if (!Files.exists(old, LinkOption.NOFOLLOW_LINKS)) return;
        // A symlink, a plain file or an existing target aborts the migration instead of merging
        // two state directories.
        if (!Files.isDirectory(old, LinkOption.NOFOLLOW_LINKS) || Files.exists(target, LinkOption.NOFOLLOW_LINKS)) {
            throw new IOException("Conflicting or linked updater state: " + old + " / " + target);
        }
        // Windows cannot move the directory while files inside it are locked,
        // so there the locks are released first and the move is retried.
        try (FileChannel running = lock(old.resolve("update.lock"));
             FileChannel helper = lock(old.resolve("self-helper.lock"))) {
            // On success the return still runs the try-with-resources, so both locks are released
            // after the directory has moved.
            try { Files.move(old, target, StandardCopyOption.ATOMIC_MOVE); return; } catch (AccessDeniedException lockedChildren) {
                if (!System.getProperty("os.name", "").startsWith("Windows")) throw lockedChildren;
            }
        }
        // Reached only on Windows after an access-denied failure, once both locks are released; a
        // second failure propagates to adopt.
        Files.move(old, target, StandardCopyOption.ATOMIC_MOVE);
    }

    private static FileChannel lock(Path path) throws IOException {
        if (Files.isSymbolicLink(path)) throw new IOException("Linked updater lock: " + path);
        FileChannel channel = FileChannel.open(path, StandardOpenOption.CREATE, StandardOpenOption.WRITE);
        try {
            // A null from tryLock means another process holds the lock; the IOException thrown
            // here is caught by the last catch, which closes the channel.
            if (channel.tryLock() != null) return channel;
            throw new IOException("Previous updater is still using " + path);
        } catch (OverlappingFileLockException busy) {
            channel.close();
            throw new IOException("Previous updater is still using " + path, busy);
        } catch (IOException | RuntimeException e) {
            channel.close();
            throw e;
        }
    }
}
