/*
 * Download preferences read from the game's own options: a game language starting with "zh"
 * (options.txt "lang:zh_cn") prefers Chinese download pages and supplements.
 */
package me.evrimex.thaumacont.updater.download;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

public final class DownloadPreferences {
    private DownloadPreferences() {}

    public static boolean chinese(Path game) {
        Path options = game.resolve("options.txt");
        if (!Files.isRegularFile(options)) return false;
        try (Stream<String> lines = Files.lines(options)) {
            return lines.anyMatch(line -> line.startsWith("lang:zh"));
        } catch (IOException | java.io.UncheckedIOException unreadable) {
            return false;
        }
    }
}
