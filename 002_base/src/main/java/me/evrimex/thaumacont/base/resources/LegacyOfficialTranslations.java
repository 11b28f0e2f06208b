/*
 * Reads pinned Chinese language-file declarations from installed legacy modules, and loads
 * verified copies from the game directory. installed gathers legacy_localization.json from every
 * mod that is thaumacontinuum or depends on it. decode turns each official_supplements entry into
 * a Source holding its key map, picture map, automatic download addresses and hash pins, pairing
 * each raw address with a CDN mirror and a web page derived from the same path. load then reads
 * files named by their SHA-256, skips any whose contents match no pin, and copies the mapped keys
 * into one map per owning module.
 */
package me.evrimex.thaumacont.base.resources;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.migration.LegacyDeclarations;
import me.evrimex.thaumacont.base.research.ResearchText;

import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModInfo;

import org.slf4j.Logger;

/** Loads commit-pinned Chinese language files from GTNewHorizons repositories. */
public final class LegacyOfficialTranslations {
    /**
     * Same id under which LegacyLocalizationLoading registers the supplements pack.
     */
    public static final String PACK_ID = "thaumacontinuum_original_translations";
    private static final Logger LOGGER = LogUtils.getLogger();

    public record Source(String owner, URI url, String sha256, Map<String, String> keys,
                         Map<String, String> pictures, List<URI> downloads,
                         ArchiveSources sources) {
        /**
         * Short form for a single address: the raw URL and its mirror both get the same hash, and
         * the only manual page is the URL's web view.
         */
        public Source(String owner, URI url, String sha256, Map<String, String> keys,
                      Map<String, String> pictures) {
            this(owner, url, sha256, keys, pictures, List.of(url, mirror(url)),
                    new ArchiveSources(Map.of(
                            url.toString(), sha256,
                            mirror(url).toString(), sha256),
                            List.of(page(url))));
        }
    }

    private static URI mirror(URI raw) {
        String[] path = raw.getRawPath().substring(1).split("/", 4);
        return URI.create("https://cdn.jsdelivr.net/gh/" + path[0] + "/" + path[1]
                + "@" + path[2] + "/" + path[3]);
    }

    private static String page(URI raw) {
        String[] path = raw.getRawPath().substring(1).split("/", 4);
        return "https://github.com/" + path[0] + "/" + path[1] + "/blob/"
                + path[2] + "/" + path[3];
    }

    private LegacyOfficialTranslations() {
    }

    public static List<Source> installed() throws IOException {
        var result = new ArrayList<Source>();
        for (IModInfo mod : ModList.get().getMods()) {
            // Only thaumacontinuum itself and mods declaring a dependency on it are scanned.
            boolean legacy = mod.getModId().equals("thaumacontinuum")
                    || mod.getDependencies().stream()
                    .anyMatch(d -> d.getModId().equals("thaumacontinuum"));
            if (!legacy) {
                continue;
            }
            Path path = LegacyDeclarations.find(mod, "legacy_localization.json");
            if (Files.isRegularFile(path)) {
                // A read or JSON parse failure in any one declaration propagates and fails the
                // whole list.
                try (BufferedReader reader = Files.newBufferedReader(path)) {
                    result.addAll(decode(mod.getModId(), JsonParser.parseReader(reader).getAsJsonObject()));
                }
            }
        }

        return List.copyOf(result);
    }

    public static List<Source> decode(String owner, JsonObject json) throws IOException {
        // The owner later becomes a key of load's result map, and must consist only of lowercase
        // letters, digits and underscores.
        if (!owner.matches("[a-z0-9_]+")) {
            throw new IOException("Invalid translation owner");
        }

        if (!json.has("official_supplements")) {
            return List.of();
        }

        var result = new ArrayList<Source>();
        // Each entry needs url, sha256 and keys; a missing field throws. One bad entry rejects the
        // whole declaration instead of being skipped.
        for (var element : json.getAsJsonArray("official_supplements")) {
            JsonObject s = element.getAsJsonObject();
            URI url = URI.create(s.get("url").getAsString());
            String hash = s.get("sha256").getAsString();
            if (!allowed(url) || !hash.matches("[0-9a-f]{64}")) {
                throw new IOException("Expected pinned legacy Chinese source and SHA-256");
            }

            // Maps a modern key to its legacy key, which is the direction load reads them in.
            var keys = new java.util.TreeMap<String, String>();
            s.getAsJsonObject("keys").entrySet()
                    .forEach(e -> keys.put(e.getKey(), e.getValue().getAsString()));
            var pictures = new java.util.TreeMap<String, String>();
            if (s.has("pictures")) {
                s.getAsJsonObject("pictures").entrySet()
                        .forEach(e -> pictures.put(e.getKey(), e.getValue().getAsString()));
            }

            // Maps each address to its expected hash. Insertion order keeps the declared url first
            // among the automatic downloads.
            var pins = new LinkedHashMap<String, String>();
            pins.put(url.toString(), hash);
            var raw = new LinkedHashSet<String>(List.of(url.toString()));
            raw.addAll(ArchiveSources.read(s, "downloads", hash, pins));
            var automatic = new LinkedHashSet<URI>();
            var pages = new LinkedHashSet<String>();
            // Every direct address, including extra downloads, must pass allowed. Each is followed
            // by its mirror, which takes the same pin, and the linked sets drop duplicates while
            // keeping order.
            for (String address : raw) {
                URI direct = URI.create(address);
                if (!allowed(direct)) {
                    throw new IOException("Expected a pinned Chinese language file: " + address);
                }

                URI mirror = mirror(direct);
                pins.put(mirror.toString(), pins.get(address));
                automatic.add(direct);
                automatic.add(mirror);
                pages.add(page(direct));
            }
            // Manual download entries are appended after the derived web pages.
            pages.addAll(ArchiveSources.read(s, "manual_downloads", hash, pins));
            result.add(new Source(owner, url, hash, Map.copyOf(keys), Map.copyOf(pictures), List.copyOf(automatic),
                    new ArchiveSources(pins, List.copyOf(pages))));
        }

        return List.copyOf(result);
    }

    static boolean allowed(URI url) {
        // Accepts only https on raw.githubusercontent.com, with no port, user info, query or
        // fragment. The path must name a GTNewHorizons repository, a 40-hex commit and an
        // assets/<mod>/lang/zh_CN.lang file, so a branch name in place of the commit fails.
        return "https".equals(url.getScheme()) && "raw.githubusercontent.com".equals(url.getHost())
                && url.getPort() == -1 && url.getUserInfo() == null && url.getQuery() == null
                && url.getFragment() == null && url.getPath().matches(
                "/GTNewHorizons/[A-Za-z0-9_-]+/[0-9a-f]{40}/src/main/resources/assets/[a-z0-9_]+/lang/zh_CN\\.lang");
    }

    public static Map<String, Map<String, String>> load(Path game, List<Source> sources,
                                                        boolean unused) {
        var result = new java.util.TreeMap<String, Map<String, String>>();
        for (Source source : sources) {
            try {
                // Files are looked up by the declared sha256, as <sha256>.lang under
                // resources/thaumacontinuum-localization/official.
                Path root = game.resolve("resources/thaumacontinuum-localization/official");
                Path file = root.resolve(source.sha256() + ".lang");
                // NOFOLLOW_LINKS makes a symbolic link count as not regular, and files above 8 MiB
                // are skipped unread.
                boolean valid = Files.isRegularFile(file, LinkOption.NOFOLLOW_LINKS)
                        && Files.size(file) <= 8 * 1024 * 1024;
                if (!valid) {
                    continue;
                }

                byte[] bytes = Files.readAllBytes(file);
                // The content hash may match any pin of the source, not just the declared one. A
                // file that matches none is skipped without a warning.
                if (!source.sources().hashes().containsValue(OriginalResources.sha256(bytes))) {
                    continue;
                }

                Map<String, String> old = LegacyLocalization.parse(bytes);
                // Sources with the same owner share one map, so a later source overwrites keys set
                // by an earlier one.
                Map<String, String> target = result.computeIfAbsent(
                        source.owner(), key -> new java.util.TreeMap<>());
                source.keys().forEach((modern, legacy) -> {
                    String value = old.get(legacy);
                    // Missing or blank legacy values are left out instead of being stored empty.
                    if (value != null && !value.isBlank()) {
                        target.put(modern, ResearchText.remapPictures(value, source.pictures()));
                    }
                });
            } catch (IOException | RuntimeException failure) {
                // Each source fails on its own: the warning names the owner, and the remaining
                // sources still load.
                LOGGER.warn("Legacy Chinese supplement unavailable for {}: {}",
                        source.owner(), failure.toString());
            }
        }
        return result;
    }
}
