/*
 * Startup definition rows that come from outside the data files: rows that startup scripts
 * register by kind, and extra sources whose rows count toward the fingerprint that server and
 * client compare. rows hands out copies; checked rejects a merged list that still holds two rows
 * of one id.
 */
package me.evrimex.thaumacont.base.api.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Supplier;

public final class StartupDefinitionSources {
    private static final Map<String, JsonArray> SCRIPT_ROWS = new TreeMap<>();
    private static final Map<String, Supplier<JsonArray>> FINGERPRINTED = new TreeMap<>();

    private StartupDefinitionSources() {}

    /** Adds rows of one kind from a startup script; they follow the data files' rows. */
    public static synchronized void registerScriptRows(String kind, JsonArray rows) {
        for (JsonElement row : rows)
            if (!row.isJsonObject()) throw new IllegalArgumentException("Definition rows must be objects: " + row);
        SCRIPT_ROWS.computeIfAbsent(kind, k -> new JsonArray()).addAll(rows.deepCopy());
    }

    /** A copy of the script rows of one kind, empty when there are none. */
    public static synchronized JsonArray rows(String kind) {
        JsonArray rows = SCRIPT_ROWS.get(kind);
        return rows == null ? new JsonArray() : rows.deepCopy();
    }

    /** Counts another source's rows toward the fingerprint, under its id. */
    public static synchronized void includeInFingerprint(String id, Supplier<JsonArray> rows) {
        FINGERPRINTED.put(id, rows);
    }

    /** Throws when two rows of the merged list share an id. */
    public static JsonArray checked(String kind, JsonArray rows) {
        Set<String> seen = new HashSet<>();
        for (JsonElement row : rows) {
            String id = StartupDefinitions.id(kind, row.getAsJsonObject());
            if (id != null && !seen.add(id)) throw new IllegalArgumentException("Duplicate " + kind + " definition: " + id);
        }
        return rows;
    }

    /** SHA-256 over the script rows and every included source, in id order. */
    public static synchronized String fingerprint() {
        StringBuilder text = new StringBuilder();
        SCRIPT_ROWS.forEach((kind, rows) -> text.append(kind).append('=').append(rows).append('\n'));
        FINGERPRINTED.forEach((id, rows) -> text.append(id).append('=').append(rows.get()).append('\n'));
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
