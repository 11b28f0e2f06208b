/*
 * Upgrades that a focal manipulator puts on a wand focus, each at a rank. The mod's own upgrades
 * are the rows of the bundled focus_upgrades.json, which reserve their numeric ids; addon rows
 * come after them (see AddonDefinitions) and are numbered from their key, so a focus keeps its
 * upgrades whatever other addons are installed. A focus stores upgrades by id (WandFocusItem).
 * The aspects are those the manipulator asks for.
 */
package me.evrimex.thaumacont.base.content;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import me.evrimex.thaumacont.base.data.AddonDefinitions;

public final class FocusUpgrade {
    private static Map<String, FocusUpgrade> all;

    public static final FocusUpgrade POTENCY = require("thaumacontinuum:potency");
    public static final FocusUpgrade FRUGAL = require("thaumacontinuum:frugal");
    public static final FocusUpgrade ENLARGE = require("thaumacontinuum:enlarge");
    public static final FocusUpgrade ARCHITECT = require("thaumacontinuum:architect");
    public static final FocusUpgrade FIREBALL = require("thaumacontinuum:fireball");

    /** The number a focus stores this upgrade under. */
    public final int id;
    /** The namespaced key, e.g. thaumacontinuum:potency. */
    public final String key;
    /** Aspect tags the focal manipulator asks for. */
    public final List<String> aspects;

    private FocusUpgrade(int id, String key, List<String> aspects) {
        this.id = id;
        this.key = key;
        this.aspects = List.copyOf(aspects);
    }

    private static synchronized Map<String, FocusUpgrade> all() {
        if (all == null) {
            Map<String, FocusUpgrade> loaded = new LinkedHashMap<>();
            for (JsonElement element : AddonDefinitions.load("focus_upgrades")) {
                JsonObject row = element.getAsJsonObject();
                String key = row.get("key").getAsString();
                List<String> aspects = new ArrayList<>();
                if (row.has("aspects")) row.getAsJsonArray("aspects").forEach(aspect -> aspects.add(aspect.getAsString()));
                // Addon rows have no id: theirs comes from the key, above the reserved range.
                int id = row.has("id") ? row.get("id").getAsInt() : 1000 + Math.floorMod(key.hashCode(), 1_000_000);
                loaded.putIfAbsent(key, new FocusUpgrade(id, key, aspects));
            }
            all = loaded;
        }
        return all;
    }

    public static List<FocusUpgrade> values() { return List.copyOf(all().values()); }

    public static FocusUpgrade require(String key) {
        FocusUpgrade upgrade = all().get(key);
        if (upgrade == null) throw new IllegalArgumentException("Unknown focus upgrade " + key);
        return upgrade;
    }

    /** The upgrade stored under an id, or null. */
    public static FocusUpgrade byId(int id) {
        for (FocusUpgrade upgrade : all().values()) if (upgrade.id == id) return upgrade;
        return null;
    }

    @Override
    public String toString() { return key; }
}
