/*
 * Holds aspect resource files as compact JSON text keyed "<directory>/<namespace>:<path>",
 * together with the SHA-256 hex of each stored text. It also provides the sync steps around them:
 * missing compares expected hashes against local text, select and transferBytes prepare the files
 * to send, and merge rebuilds a set only when every expected hash matches. Both maps are sorted
 * and unmodifiable once built.
 */
package me.evrimex.thaumacont.base.aspect.sync;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AspectDataSet {
    /**
     * Only these top-level directories are accepted; validateKey rejects any key whose first
     * segment is not in this list.
     */
    public static final List<String> DIRECTORIES = List.of(
            "item_aspects",
            "item_bonus_aspects",
            "legacy_item_mappings",
            "potion_aspects",
            "recipe_aspect_inputs",
            "crafting_aspect_inputs",
            "aspect_editor",
            "aspect_overrides",
            "aspect_source_packs",
            "block_scan_targets",
            "block_aspects",
            "entity_aspects",
            "entity_aspect_contributions"
    );
    public static final int MAX_FILES = 4096;
    /**
     * Caps the sum of UTF-8 value lengths checked by transferBytes. Keys are not counted.
     */
    public static final int MAX_BYTES = 32 * 1024 * 1024;

    private final Map<String, String> files;
    private final Map<String, String> hashes;

    public AspectDataSet(Map<String, String> input) {
        // The file count is checked before any JSON is parsed.
        if (input.size() > MAX_FILES) throw new IllegalArgumentException("Too many aspect resources");
        var content = new TreeMap<String, String>();
        var fingerprints = new TreeMap<String, String>();
        for (var e : input.entrySet()) {
            validateKey(e.getKey());
            // Stored in normalized JSON form so hashes are stable.
            var value = JsonParser.parseString(e.getValue()).toString();
            content.put(e.getKey(), value);
            fingerprints.put(e.getKey(), hash(value));
        }
        files = Collections.unmodifiableMap(content);
        hashes = Collections.unmodifiableMap(fingerprints);
    }

    public Map<String, String> files() {
        return files;
    }

    public Map<String, String> hashes() {
        return hashes;
    }

    /**
     * Counts UTF-8 bytes rather than characters and throws as soon as the running total passes the
     * limit, without reading the remaining values.
     */
    public static long transferBytes(Map<String, String> selected) {
        var bytes = 0L;
        for (var value : selected.values()) {
            bytes += value.getBytes(StandardCharsets.UTF_8).length;
            if (bytes > MAX_BYTES) throw new IllegalArgumentException("Thauma Continuum aspect download exceeds 32 MiB");
        }
        return bytes;
    }

    /**
     * The prefix includes the slash, so only keys inside the named directory match. The text is
     * parsed again on every call, so each caller gets its own JsonElements, sorted by ID.
     */
    public Map<String, JsonElement> directory(String name) {
        var result = new TreeMap<String, JsonElement>();
        var prefix = name + "/";
        files.forEach((key, value) -> {
            if (key.startsWith(prefix)) result.put(key.substring(prefix.length()), JsonParser.parseString(value));
        });
        return result;
    }

    public Map<String, String> select(Collection<String> keys) {
        var result = new TreeMap<String, String>();
        for (var key : keys) {
            // All or nothing: one unknown key fails the whole selection.
            if (!files.containsKey(key)) throw new IllegalArgumentException("Unknown aspect resource");
            result.put(key, files.get(key));
        }
        return result;
    }

    /**
     * Maps of expected key to hash and of local key to text. The result lists keys that are absent
     * locally or whose local text hashes differently, in the expected map's order. Local text is
     * hashed as given, so it must already be in the stored compact form to match.
     */
    public static List<String> missing(Map<String, String> expected, Map<String, String> local) {
        return expected.entrySet().stream()
                .filter(e -> !local.containsKey(e.getKey()) || !hash(local.get(e.getKey())).equals(e.getValue()))
                .map(Map.Entry::getKey)
                .toList();
    }

    /**
     * A changed value takes precedence over the local one, and local keys that are not expected
     * are dropped. Every expected key needs text whose hash matches; the new set then checks and
     * normalizes that text again.
     */
    public static AspectDataSet merge(Map<String, String> expected, Map<String, String> local, Map<String, String> changed) {
        var result = new TreeMap<String, String>();
        for (var e : expected.entrySet()) {
            validateKey(e.getKey());
            var value = changed.getOrDefault(e.getKey(), local.get(e.getKey()));
            if (value == null || !hash(value).equals(e.getValue())) {
                throw new IllegalArgumentException("Aspect resource hash mismatch: " + e.getKey());
            }
            result.put(e.getKey(), value);
        }
        return new AspectDataSet(result);
    }

    // Keys have the form "<directory>/<namespace>:<path>".
    public static void validateKey(String key) {
        // For example, "item_aspects/ns:a/b" passes, while "ns:a//b", "ns:a/" and "ns:../x" fail
        // the segment check. The regex allows no upper case.
        var slash = key.indexOf('/');
        if (slash < 0 || !DIRECTORIES.contains(key.substring(0, slash))) {
            throw new IllegalArgumentException("Invalid aspect directory");
        }
        var id = key.substring(slash + 1);
        if (!id.matches("[a-z0-9_.-]+:[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Invalid aspect resource ID");
        }
        var path = id.substring(id.indexOf(':') + 1);
        // The regex allows slashes in the path, so this step is what rejects a leading slash and
        // empty, "." or ".." segments. Splitting with -1 keeps trailing empty segments.
        if (path.startsWith("/") || Arrays.stream(path.split("/", -1)).anyMatch(s -> s.isEmpty() || s.equals(".") || s.equals(".."))) {
            throw new IllegalArgumentException("Invalid aspect resource path");
        }
    }

    public static String hash(String text) {
        try {
            // Produces 64 lower-case hex characters from the UTF-8 bytes. SHA-256 is required on
            // every Java platform, so the catch only wraps a case that should not occur.
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException error) {
            throw new IllegalStateException(error);
        }
    }
}
