/*
 * The updater settings in config/thaumacont_updater.toml: the release baseline, the yes/no/ask
 * policies for major, stable and testing updates, third-party-only scope and the installOnce
 * requests. A launch claims the requests: they move from the file into
 * .thaumacont_updater/install-requests.json, restoreRequests writes back the ones that must be
 * asked again, and finishRequests drops the claim once the pass is over. A crashed launch leaves
 * the claim, and the next launch takes it up again.
 */
package me.evrimex.thaumacont.updater;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;

public record UpdaterConfig(UpdateMode majorUpdates, UpdateMode stableUpdates, UpdateMode testingUpdates,
                            List<String> installOnce, String baseline, boolean thirdPartyOnly) {
    public UpdaterConfig {
        installOnce = List.copyOf(installOnce);
    }

    public static UpdaterConfig defaults() {
        return new UpdaterConfig(UpdateMode.ASK, UpdateMode.YES, UpdateMode.NO, List.of(), "default", false);
    }

    private static Path file(Path game) {
        return game.resolve("config/thaumacont_updater.toml");
    }

    private static Path claim(Path game) {
        return game.resolve(".thaumacont_updater/install-requests.json");
    }

    /** The settings as saved, or the defaults when there is no file yet. */
    public static UpdaterConfig forEditing(Path game) throws IOException {
        Path file = file(game);
        if (!Files.exists(file, LinkOption.NOFOLLOW_LINKS)) return defaults();
        FilesSupport.regularFile(file);
        try {
            CommentedConfig toml = new TomlParser().parse(Files.readString(file, StandardCharsets.UTF_8));
            List<?> requests = toml.getOrElse("installOnce", List.of());
            return new UpdaterConfig(UpdateMode.parse(toml.getOrElse("majorUpdates", "ask")),
                    UpdateMode.parse(toml.getOrElse("stableUpdates", "yes")),
                    UpdateMode.parse(toml.getOrElse("testingUpdates", "no")),
                    requests.stream().map(id -> ((String) id).strip()).toList(),
                    baselineName(toml.getOrElse("baseline", "default")), toml.getOrElse("thirdPartyOnly", false));
        } catch (RuntimeException e) {
            throw new IOException("Invalid " + file + ": " + e.getMessage(), e);
        }
    }

    /** Loads the settings for this launch, writing a default file and claiming the install requests. */
    public static UpdaterConfig forLaunch(Path game) throws IOException {
        UpdaterConfig config = forEditing(game);
        LinkedHashSet<String> requests = new LinkedHashSet<>();
        if (Files.exists(claim(game), LinkOption.NOFOLLOW_LINKS)) {
            FilesSupport.regularFile(claim(game));
            try {
                requests.addAll(Arrays.asList(new Gson().fromJson(Files.readString(claim(game)), String[].class)));
            } catch (RuntimeException e) {
                throw new IOException("Invalid install request claim", e);
            }
        }
        requests.addAll(config.installOnce);
        if (!config.installOnce.isEmpty() || !Files.exists(file(game), LinkOption.NOFOLLOW_LINKS)) {
            FilesSupport.writeAtomic(claim(game), new Gson().toJson(requests).getBytes(StandardCharsets.UTF_8));
            config.withRequests(List.of()).write(game);
        }
        return config.withRequests(List.copyOf(requests));
    }

    private UpdaterConfig withRequests(List<String> requests) {
        return new UpdaterConfig(majorUpdates, stableUpdates, testingUpdates, requests, baseline, thirdPartyOnly);
    }

    /** Puts requests back into the settings file so that the next launch asks for them again. */
    public void restoreRequests(Path game, Collection<String> ids) throws IOException {
        if (ids.isEmpty()) return;
        UpdaterConfig saved = forEditing(game);
        LinkedHashSet<String> requests = new LinkedHashSet<>(saved.installOnce);
        requests.addAll(ids);
        saved.withRequests(List.copyOf(requests)).write(game);
    }

    public void finishRequests(Path game) throws IOException {
        Files.deleteIfExists(claim(game));
    }

    /** Saves edited settings unless the file changed since the screen loaded it. */
    public void saveEdits(Path game, UpdaterConfig loaded) throws IOException {
        validateEdits();
        if (!forEditing(game).equals(loaded))
            throw new IOException("设置文件已被更改，请重新打开 / Settings changed on disk; reopen this screen");
        write(game);
    }

    /** Accepts a valid baseline and install requests that are "*" or distinct valid mod ids. */
    public void validateEdits() throws IOException {
        baselineName(baseline);
        if (installOnce.stream().anyMatch(id -> !"*".equals(id) && !UpdateEngine.validModid(id))
                || new HashSet<>(installOnce).size() != installOnce.size())
            throw new IOException("Invalid installOnce requests: " + installOnce);
    }

    public static boolean validBaseline(String baseline) {
        return baseline != null && baseline.matches("[a-z0-9][a-z0-9_.-]{0,63}") && !baseline.contains("..");
    }

    public static String baselineName(String baseline) throws IOException {
        if (!validBaseline(baseline)) throw new IOException("Invalid release baseline: " + baseline);
        return baseline;
    }

    /** Per-baseline state (verified catalog, managed ids, reviews, skips), created on demand. */
    public static Path stateDirectory(Path game, String baseline) throws IOException {
        return Files.createDirectories(game.resolve(".thaumacont_updater/baselines").resolve(baselineName(baseline)));
    }

    /** "*" among the requests asks for every managed mod. */
    public boolean installAll() {
        return installOnce.contains("*");
    }

    /** The channel's policy, combined with the major policy when the first version number rises. */
    public UpdateMode mode(Version installed, Version candidate) {
        return UpdateMode.combine(candidate.stable() ? stableUpdates : testingUpdates,
                candidate.major() > installed.major() ? majorUpdates : UpdateMode.YES);
    }

    private void write(Path game) throws IOException {
        String text = "# Thauma Continuum updater; yes/no/ask (是/否/询问). Read at the next launch.\n"
                + "baseline = " + quote(baseline) + "\n"
                + "majorUpdates = " + quote(majorUpdates.configValue()) + "\n"
                + "stableUpdates = " + quote(stableUpdates.configValue()) + "\n"
                + "testingUpdates = " + quote(testingUpdates.configValue()) + "\n"
                + "thirdPartyOnly = " + thirdPartyOnly + "\n"
                + "installOnce = [" + installOnce.stream().map(UpdaterConfig::quote).collect(Collectors.joining(", ")) + "]\n";
        FilesSupport.writeAtomic(file(game), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
