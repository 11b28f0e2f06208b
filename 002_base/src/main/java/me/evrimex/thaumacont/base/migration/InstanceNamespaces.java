/*
 * Renames files directly inside config and defaultconfigs of the game folder to the names
 * SeriesNamespaces.filename gives, skipping files whose names are already current. When the target
 * name exists, the source is left alone only if both are regular files with identical contents. A
 * link on either side or differing contents stops the whole run with UncheckedIOException, and
 * moves already made stay in place.
 */
package me.evrimex.thaumacont.base.migration;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/** Keeps existing configuration files across the namespace rename. */
public final class InstanceNamespaces {

    private InstanceNamespaces() {
    }

    /** Renames files to their current namespace names, refusing links and conflicting copies. */
    public static void migrate(Path game) {
        try {
            for (String child : new String[] { "config", "defaultconfigs" }) {
                var dir = game.resolve(child);
                if (!Files.isDirectory(dir))
                    continue;
                try (var files = Files.list(dir)) {
                    // toList collects the whole listing before any move, so renames do not change
                    // the stream being read.
                    for (var source : files.toList()) {
                        var name = source.getFileName().toString();
                        var current = SeriesNamespaces.filename(name);
                        if (name.equals(current))
                            continue;
                        var target = dir.resolve(current);
                        if (Files.isSymbolicLink(source) || Files.isSymbolicLink(target))
                            throw new IOException("Linked configuration path: " + source);
                        if (Files.exists(target)) {
                            // Files.mismatch returns -1 only for byte-identical contents, so an
                            // identical duplicate is kept as it is and skipped.
                            if (!Files.isRegularFile(source) || !Files.isRegularFile(target)
                                || Files.mismatch(source, target) != -1)
                                throw new IOException("Conflicting configurations: " + source + " / " + target);
                            continue;
                        }
                        // ATOMIC_MOVE throws where the file system cannot move atomically, which
                        // also ends the migration.
                        Files.move(source, target, StandardCopyOption.ATOMIC_MOVE);
                    }
                }
            }
        } catch (IOException error) {
            throw new UncheckedIOException("Cannot safely migrate existing configurations", error);
        }
    }
}
