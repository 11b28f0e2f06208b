/*
 * Finds original JARs in the thaumcraft subfolder of a game directory, reads each one through
 * OriginalResources, and picks one snapshot to use automatically. A scan keeps the snapshots whose
 * SHA-256 is in the accepted set and records a message for every JAR that is rejected or
 * unreadable. The automatic choice prefers a reference-hash snapshot, then the only usable one,
 * then the file and hash stored earlier by remember, and finally the first usable JAR by file
 * name. remember writes a properties file that later scans read back.
 */
package me.evrimex.thaumacont.base.resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/** Local automatic selection for the exact, provenanced original resources. */
public class OriginalResourceSelection {
    private OriginalResourceSelection() { }
    /** Accepted identities and the one automatically selected, or null when none is usable. */
    public record Scan(List<OriginalResources.Snapshot> usable, List<String> errors, OriginalResources.Snapshot automatic) { }

    /** Scan a dedicated directory, accepting only JARs in the local SHA-256 allowlist. */
    public static Scan scan(Path gameDirectory, Map<String, String> mapping) throws IOException {
        // With only the reference hash accepted, every usable snapshot is a reference one, so the
        // pick is always the first by file name and the remembered setting is never read.
        return scan(gameDirectory, mapping, Set.of(OriginalResources.REFERENCE_SHA256));
    }

    public static Scan scan(Path gameDirectory, Map<String, String> mapping, Set<String> accepted) throws IOException {
        List<OriginalResources.Snapshot> usable = new ArrayList<>();
        List<String> errors = new ArrayList<>();
        // candidates creates the folder when it is absent and returns .jar files sorted by name,
        // so usable and errors follow file-name order.
        for (Path jar : OriginalResources.candidates(gameDirectory.resolve("thaumcraft"))) {
            try {
                // read throws for missing required entries, size limits, damaged entries or a
                // wrong mod identity; each failure becomes one error line and does not stop the
                // scan.
                OriginalResources.Snapshot snapshot = OriginalResources.read(jar, mapping);
                if (accepted.contains(snapshot.sha256())) usable.add(snapshot);
                else errors.add(jar.getFileName() + ": SHA-256 mismatch");
            }
            catch (IOException e) {
                errors.add(jar.getFileName() + ": " + e.getMessage());
            }
        }
        List<OriginalResources.Snapshot> reference = usable.stream()
                .filter(OriginalResources.Snapshot::reference).toList();
        // For example, a.jar and b.jar with the same reference hash give a.jar as the choice, plus
        // the warning on the next line.
        OriginalResources.Snapshot automatic = reference.isEmpty() ? null : reference.get(0);
        if (reference.size() > 1) errors.add("发现多个相同的原版 JAR，按文件名顺序使用第一份。");
        if (automatic == null && usable.size() == 1) automatic = usable.get(0);
        if (automatic == null && !usable.isEmpty()) {
            Properties remembered = new Properties();
            Path settings = settings(gameDirectory);
            // When the primary settings file is absent, a file under .thaumcraft-cache is read
            // instead; remember only ever writes the primary one.
            if (!Files.exists(settings)) settings = gameDirectory.resolve(".thaumcraft-cache/selection.properties");
            if (Files.isRegularFile(settings)) {
                // A failed read is ignored and leaves remembered empty, so no candidate matches
                // and the fallback below applies.
                try (InputStream input = Files.newInputStream(settings)) { remembered.load(input); }
                catch (IOException ignored) { }
                // Both the path text and the hash must match; file() is absolute and normalized,
                // so a JAR that was moved or replaced no longer matches.
                automatic = usable.stream().filter(candidate ->
                        candidate.file().toString().equals(remembered.getProperty("file"))
                                && candidate.sha256().equals(remembered.getProperty("sha256"))).findFirst().orElse(null);
            }
            if (automatic == null) automatic = usable.get(0);
        }
        // Copies keep the returned Scan unchanged by later list edits.
        return new Scan(List.copyOf(usable), List.copyOf(errors), automatic);
    }

    /**
     * Overwrites any earlier choice with the snapshot's absolute path and hash, creating the cache
     * folder first.
     */
    public static void remember(Path gameDirectory, OriginalResources.Snapshot selected) throws IOException {
        Properties properties = new Properties();
        properties.setProperty("file", selected.file().toString());
        properties.setProperty("sha256", selected.sha256());
        Path file = settings(gameDirectory);
        Files.createDirectories(file.getParent());
        try (OutputStream output = Files.newOutputStream(file)) {
            properties.store(output, "Local original resource selection");
        }
    }

    private static Path settings(Path gameDirectory) {
        return gameDirectory.resolve(".thaumacontinuum-cache").resolve("selection.properties");
    }
}
