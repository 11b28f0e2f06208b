/*
 * The Nethermind rune definitions. A definition names what its rune makes (an entity type for a
 * creature rune, a block otherwise; speed runes make nothing and only hasten the cycle), how long
 * one cycle takes, the essentia one cycle costs, the bait cost that buys baitUses cycles, its extra
 * instability and how far a lure draws its creatures. The built-in rows are the mod's own
 * data/thaumacont_automagy/thaumacont_automagy/nether_runes/defaults.json, the same file that
 * NetherRuneData's pack table starts from; decode reads one row of it.
 */
package me.evrimex.thaumacont.automagy.logic;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class NetherRuneCatalog {
    public record Definition(String key, boolean creature, boolean speed, String output, int duration,
                             Map<String, Integer> cost, Map<String, Integer> baitCost, int baitUses,
                             int instability, int lureDistance) {
    }

    private static final String DEFAULTS = "/data/thaumacont_automagy/thaumacont_automagy/nether_runes/defaults.json";
    /** The built-in runes by key, in file order; the basic rune is not among them. */
    public static final Map<String, Definition> BUILTINS = load();

    private NetherRuneCatalog() {
    }

    /** The rune a Nethermind uses with no rune block beside it: netherrack, or lava when lava is true. */
    public static Definition basic(boolean lava) {
        return new Definition("basic", false, false, lava ? "minecraft:lava" : "minecraft:netherrack", 200,
                Map.of("ignis", 1), Map.of(), 0, 0, 0);
    }

    /** Reads one row; key, output and duration are required, the rest default to none. */
    public static Definition decode(JsonObject row) {
        boolean speed = row.has("speed") && row.get("speed").getAsBoolean();
        int duration = row.get("duration").getAsInt();
        if (duration < 1) throw new IllegalArgumentException("duration: must be positive");
        return new Definition(row.get("id").getAsString(),
                row.has("creature") && row.get("creature").getAsBoolean(), speed,
                speed && !row.has("output") ? "" : row.get("output").getAsString(), duration,
                amounts(row, "cost"), amounts(row, "bait_cost"),
                row.has("bait_uses") ? row.get("bait_uses").getAsInt() : 0,
                row.has("instability") ? row.get("instability").getAsInt() : 0,
                row.has("lure_distance") ? row.get("lure_distance").getAsInt() : 0);
    }

    private static Map<String, Integer> amounts(JsonObject row, String name) {
        Map<String, Integer> amounts = new LinkedHashMap<>();
        if (row.has(name)) {
            for (Map.Entry<String, JsonElement> entry : row.getAsJsonObject(name).entrySet()) {
                int amount = entry.getValue().getAsInt();
                if (amount < 0) throw new IllegalArgumentException(name + ": negative amount for " + entry.getKey());
                if (amount > 0) amounts.put(entry.getKey(), amount);
            }
        }
        return Collections.unmodifiableMap(amounts);
    }

    private static Map<String, Definition> load() {
        try (var in = NetherRuneCatalog.class.getResourceAsStream(DEFAULTS)) {
            if (in == null) throw new IllegalStateException("Missing " + DEFAULTS);
            Map<String, Definition> runes = new LinkedHashMap<>();
            for (JsonElement row : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("entries")) {
                Definition rune = decode(row.getAsJsonObject());
                runes.put(rune.key(), rune);
            }
            return Collections.unmodifiableMap(runes);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read " + DEFAULTS, e);
        }
    }
}
