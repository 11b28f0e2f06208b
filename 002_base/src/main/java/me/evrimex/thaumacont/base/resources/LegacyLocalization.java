/*
 * Turns 1.7.10 Chinese .lang files from downloaded archives into a modern resource pack directory.
 * installed gathers mapping declarations from the base mod and from mods depending on it, and
 * decode validates each one. convert pulls the matching language entry from the archives and maps
 * legacy keys onto modern ones. prepare writes one zh_cn.json per owner plus pack.mcmeta into a
 * cache directory named by the hash of the converted content.
 */
package me.evrimex.thaumacont.base.resources;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import me.evrimex.thaumacont.base.data.LegacyLanguageTranslations;
import me.evrimex.thaumacont.base.migration.LegacyDeclarations;
import me.evrimex.thaumacont.base.research.ResearchText;

import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModInfo;

/** Converts legacy 1.7.10 Chinese translations into a separate resource pack. */
public class LegacyLocalization {
    public static final String PACK_ID = "thaumacontinuum_legacy_translations";
    /**
     * keys maps modern key to legacy key, pictures is handed to ResearchText.remapPictures, and
     * both are copied into immutable maps.
     */
    public record Mapping(String owner, String source, Map<String, String> keys, Map<String, String> pictures) {
        public Mapping { keys = Map.copyOf(keys); pictures = Map.copyOf(pictures); }
    }
    /**
     * allowed lists the relative paths written into directory; entries counts translated keys
     * across all owners.
     */
    public record Prepared(Path directory, Set<String> allowed, int entries) {}
    private LegacyLocalization() {}

    /**
     * Mods without a declaration file are skipped, and the result is sorted by owner then source
     * so later steps see a stable order; malformed JSON is reported with the file path.
     */
    public static List<Mapping> installed() throws IOException {
        ArrayList<Mapping> result = new ArrayList<>();
        for (IModInfo mod : ModList.get().getMods()) if (mod.getModId().equals("thaumacontinuum") || mod.getDependencies().stream().anyMatch(dep -> dep.getModId().equals("thaumacontinuum"))) {
            Path path = LegacyDeclarations.find(mod, "legacy_localization.json"); if (!Files.isRegularFile(path)) continue;
            try (BufferedReader reader = Files.newBufferedReader(path)) { result.addAll(decode(mod.getModId(), JsonParser.parseReader(reader).getAsJsonObject())); }
            catch (RuntimeException error) { throw new IOException("Invalid legacy localization declaration: " + path, error); }
        } result.sort(Comparator.comparing(Mapping::owner).thenComparing(Mapping::source)); return List.copyOf(result);
    }

    public static List<Mapping> decode(String owner, JsonObject json) throws IOException {
        // Owner must be a lowercase id, format must be 1 and the version must be 1.7.10, otherwise
        // the whole declaration is rejected.
        if (!owner.matches("[a-z0-9_]+") || json.get("format").getAsInt() != 1 || !json.get("minecraft_version").getAsString().equals("1.7.10")) throw new IOException("Unsupported legacy localization declaration for " + owner);
        ArrayList<Mapping> result = new ArrayList<>(); for (JsonElement element : json.getAsJsonArray("sources")) {
            JsonObject source = element.getAsJsonObject(); String path = source.get("path").getAsString();
            if (!path.matches("assets/[a-z0-9_]+/lang/zh_[cC][nN]\\.lang")) throw new IOException("Only an explicit 1.7.10 Chinese language file is allowed: " + path);
            // Keys are kept in a TreeMap, so their order is sorted; a blank key or value rejects
            // the declaration, while pictures is optional.
            TreeMap<String,String> keys = new TreeMap<>(); source.getAsJsonObject("keys").entrySet().forEach(e -> keys.put(e.getKey(), e.getValue().getAsString()));
            if (keys.keySet().stream().anyMatch(String::isBlank) || keys.values().stream().anyMatch(String::isBlank)) throw new IOException("Empty legacy translation key");
            TreeMap<String,String> pictures = new TreeMap<>(); if (source.has("pictures")) source.getAsJsonObject("pictures").entrySet().forEach(e -> pictures.put(e.getKey(), e.getValue().getAsString()));
            result.add(new Mapping(owner, path, keys, pictures));
        } return List.copyOf(result);
    }

    /**
     * The BOM is removed, and lines that are comments or have no '=' after their first character
     * are skipped; the split is at the first '=', so a=b=c gives key a with value b=c, and a
     * repeated key keeps its last value.
     */
    public static Map<String,String> parse(byte[] bytes) {
        LinkedHashMap<String,String> result = new LinkedHashMap<>();
        new String(bytes, StandardCharsets.UTF_8).replace("\ufeff", "").lines().forEach(line -> {
            int equals = line.indexOf('='); if (equals > 0 && !line.stripLeading().startsWith("#")) result.put(line.substring(0, equals).strip(), line.substring(equals + 1).strip());
        }); return result;
    }

    /**
     * Archives are tried in list order and the first one holding a mapping's source wins, tracked
     * by owner plus lowercased path; the lookup also tries zh_cn.lang and zh_CN.lang spellings.
     */
    public static Map<String,Map<String,String>> convert(List<Path> archives, List<Mapping> mappings) throws IOException {
        TreeMap<String,Map<String,String>> result = new TreeMap<>(); HashSet<String> seen = new HashSet<>();
        for (Path archive : archives) try (ZipFile zip = new ZipFile(archive.toFile())) {
            for (Mapping mapping : mappings) {
                String identity = mapping.owner() + "/" + mapping.source().toLowerCase(Locale.ROOT); if (seen.contains(identity)) continue;
                ZipEntry entry = zip.getEntry(mapping.source()); if (entry == null) entry = zip.getEntry(mapping.source().replace("zh_CN.lang", "zh_cn.lang")); if (entry == null) entry = zip.getEntry(mapping.source().replace("zh_cn.lang", "zh_CN.lang"));
                // The source counts as seen before the size check, and the declared size is
                // checked first, then reading one byte past the limit catches entries larger than
                // declared.
                if (entry == null || entry.isDirectory()) continue; seen.add(identity); if (entry.getSize() > MAX_LANGUAGE_BYTES) throw new IOException("Oversized legacy language");
                byte[] bytes; try (InputStream input = zip.getInputStream(entry)) { bytes = input.readNBytes(MAX_LANGUAGE_BYTES + 1); }
                if (bytes.length > MAX_LANGUAGE_BYTES) throw new IOException("Oversized legacy language");
                Map<String,String> old = parse(bytes); Map<String,String> target = result.computeIfAbsent(mapping.owner(), key -> new TreeMap<>());
                // For the base mod, every parsed line is rebuilt as key=value and passed to
                // LegacyLanguageTranslations.append, which writes into the same target.
                if (mapping.owner().equals("thaumacontinuum")) LegacyLanguageTranslations.append(old.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).toList(), true, target::put);
                // Explicit mappings run after that, so they override the same keys; missing or
                // blank legacy values are skipped.
                mapping.keys().forEach((modern, legacy) -> { String value = old.get(legacy); if (value != null && !value.isBlank()) target.put(modern, ResearchText.remapPictures(value, mapping.pictures())); });
            }
        } return result;
    }

    public static Prepared prepare(Path game, List<Path> archives, List<Mapping> mappings) throws IOException { return prepare(game, convert(archives, mappings)); }

    /**
     * Owners with no translations get no file, while pack.mcmeta is always present.
     */
    static Map<String,byte[]> resources(Map<String,Map<String,String>> converted) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create(); TreeMap<String,byte[]> output = new TreeMap<>();
        for (var owner : converted.entrySet()) if (!owner.getValue().isEmpty()) output.put("assets/" + owner.getKey() + "/lang/zh_cn.json", gson.toJson(owner.getValue()).getBytes(StandardCharsets.UTF_8));
        output.put("pack.mcmeta", "{\"pack\":{\"pack_format\":15,\"description\":\"Thaumcraft 1.7.10 Chinese fallback (CFPA)\"}}".getBytes(StandardCharsets.UTF_8));
        return output;
    }

    /**
     * The directory name is the SHA-256 of the converted JSON, so identical content reuses one
     * directory; files whose bytes already match are left alone, and the rest are written to a
     * temporary file then moved into place.
     */
    public static Prepared prepare(Path game, Map<String,Map<String,String>> converted) throws IOException {
        String content = new GsonBuilder().disableHtmlEscaping().create().toJson(converted);
        Path root = game.resolve(".thaumacontinuum-cache/legacy-localization-" + OriginalResources.sha256(content.getBytes(StandardCharsets.UTF_8)));
        Map<String,byte[]> output = resources(converted);
        for (var entry : output.entrySet()) {
            Path file = root.resolve(entry.getKey());
            if (Files.isRegularFile(file) && Arrays.equals(Files.readAllBytes(file), entry.getValue())) continue;
            Files.createDirectories(file.getParent()); Path temp = Files.createTempFile(file.getParent(), ".translation-", ".tmp");
            try { Files.write(temp, entry.getValue()); Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING); } finally { Files.deleteIfExists(temp); }
        } return new Prepared(root, Set.copyOf(output.keySet()), converted.values().stream().mapToInt(Map::size).sum());
    }
    /**
     * 8 MiB per language file, applied to both the declared and the actually read size.
     */
    private static final int MAX_LANGUAGE_BYTES = 8 * 1024 * 1024;
}
