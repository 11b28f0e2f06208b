/*
 * Remembered answers to startup download prompts, one JSON file per use: updates per release
 * baseline under .thaumacont_updater, legacy resources under thaumcraft/. Each key (a task's
 * skipKey) maps to true for "don't ask again" (skip it silently) or false for "ask next time";
 * recording null forgets the key.
 */
package me.evrimex.thaumacont.updater.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import me.evrimex.thaumacont.updater.FilesSupport;

public final class DownloadSkips {
    private final Path file;

    private DownloadSkips(Path file) {
        this.file = file;
    }

    public static DownloadSkips updates(Path game, String baseline) {
        return new DownloadSkips(game.resolve(".thaumacont_updater/baselines").resolve(baseline).resolve("download-skips.json"));
    }

    public static DownloadSkips resources(Path game) {
        return new DownloadSkips(game.resolve("thaumcraft/download-skips.json"));
    }

    public synchronized Map<String, Boolean> entries() throws IOException {
        if (!Files.exists(file, LinkOption.NOFOLLOW_LINKS)) return new TreeMap<>();
        FilesSupport.regularFile(file);
        try {
            Map<String, Boolean> entries = new Gson().fromJson(Files.readString(file, StandardCharsets.UTF_8),
                    new TypeToken<TreeMap<String, Boolean>>() {}.getType());
            return entries == null ? new TreeMap<>() : entries;
        } catch (RuntimeException e) {
            throw new IOException("Unreadable download skips " + file, e);
        }
    }

    public synchronized void record(String key, Boolean value) throws IOException {
        Map<String, Boolean> entries = entries();
        if (value == null) entries.remove(key);
        else entries.put(key, value);
        FilesSupport.writeAtomic(file, new Gson().toJson(entries).getBytes(StandardCharsets.UTF_8));
    }
}
