/*
 * Computes the difference between bundled and effective resource maps and rebuilds an effective
 * map from a delta. Generated keys are never part of a delta.
 */
package me.evrimex.thaumacont.base.aspect.sync;

import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

public final class AspectInputDelta {
    /**
     * This key may travel inside a delta; apply skips it and decode does not validate it.
     */
    public static final String SETTINGS = "inference_settings";

    // Keys produced at runtime rather than bundled or synchronized.
    public static boolean generated(String key) {
        // Four fixed keys, compared exactly.
        return key.equals("crafting_aspect_inputs/thaumacontinuum:runtime") || Set.of(
                "item_aspects/thaumacontinuum:advanced_inference",
                "block_aspects/thaumacontinuum:advanced_inference",
                "entity_aspects/thaumacontinuum:advanced_inference").contains(key);
    }

    // Removed entries are marked with an empty value.
    public static Map<String, String> between(Map<String, String> bundled, Map<String, String> effective) {
        var result = new TreeMap<String, String>();
        effective.forEach((key, value) -> {
            // Keeps effective entries that are new or whose text differs from the bundled one.
            if (!generated(key) && !Objects.equals(value, bundled.get(key))) result.put(key, value);
        });
        bundled.keySet().forEach(key -> {
            // For example, bundled {a:x, b:y} and effective {a:z} give {a:z, b:""}.
            if (!generated(key) && !effective.containsKey(key)) result.put(key, "");
        });
        return result;
    }

    public static Map<String, String> apply(Map<String, String> bundled, Map<String, String> delta) {
        var result = new TreeMap<String, String>(bundled);
        // Generated keys are dropped from the bundled copy, and a delta cannot add them back,
        // because they are rejected below.
        result.keySet().removeIf(AspectInputDelta::generated);
        delta.forEach((key, value) -> {
            if (key.equals(SETTINGS)) return;
            AspectDataSet.validateKey(key);
            if (generated(key)) throw new IllegalArgumentException("Generated aspect data cannot be synchronized");
            if (value.isEmpty()) result.remove(key);
            else result.put(key, value);
        });
        // Wrapping the result in a new data set checks the keys and file count again and returns
        // the values in their compact stored form.
        return new AspectDataSet(result).files();
    }

    private AspectInputDelta() {
    }
}
