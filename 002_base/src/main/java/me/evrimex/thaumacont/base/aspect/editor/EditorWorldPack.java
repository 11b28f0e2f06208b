/*
 * The editor's world data pack as a transaction. The first write of a save keeps a backup of the
 * pack folder (or a marker that it did not exist); finish drops the backup once the reload
 * succeeded, rollback puts the backup back. validateDraft checks one uploaded entry.
 */
package me.evrimex.thaumacont.base.aspect.editor;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.aspect.item.AspectRegistryTargets;

public final class EditorWorldPack {
    static final String BACKUP = ".thaumacontinuum-editor-backup";
    private static final String ABSENT = ".absent";

    private EditorWorldPack() {}

    /** Keeps the current pack folder before the first write of a transaction. */
    static void begin(Path root) throws IOException {
        Path backup = root.resolve(BACKUP);
        if (Files.exists(backup)) return;
        Path pack = root.resolve(EditorPackStore.PACK);
        Files.createDirectories(backup);
        if (Files.exists(pack)) copy(pack, backup.resolve(EditorPackStore.PACK));
        else Files.createFile(backup.resolve(ABSENT));
    }

    /** Ends the transaction: the written pack stays. */
    public static void finish(Path root) throws IOException { delete(root.resolve(BACKUP)); }

    /** Undoes the transaction: the pack folder is as it was before. */
    public static void rollback(Path root) throws IOException {
        Path backup = root.resolve(BACKUP);
        if (!Files.exists(backup)) return;
        Path pack = root.resolve(EditorPackStore.PACK);
        delete(pack);
        if (!Files.exists(backup.resolve(ABSENT))) copy(backup.resolve(EditorPackStore.PACK), pack);
        delete(backup);
    }

    /** An entry needs a known target, a set of catalog aspects from 0 to 32767, and an object as nbt. */
    public static void validateDraft(JsonObject entry) {
        String target = entry.get("target").getAsString();
        if (!AspectRegistryTargets.editor(target)) throw new IllegalArgumentException("Unknown target " + target);
        if (entry.has("nbt") && !entry.get("nbt").isJsonObject()) throw new IllegalArgumentException("nbt must be an object: " + target);
        for (var value : entry.getAsJsonObject("set").entrySet()) {
            TCAspects.catalog().require(value.getKey());
            int amount = value.getValue().getAsInt();
            if (amount < 0 || amount > 32767) throw new IllegalArgumentException("Amount out of range for " + target);
        }
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : paths.toList()) {
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) Files.createDirectories(target);
                else Files.copy(path, target);
            }
        }
    }

    static void delete(Path path) throws IOException {
        if (!Files.exists(path)) return;
        try (Stream<Path> paths = Files.walk(path)) {
            for (Path p : paths.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }
}
