/*
 * The bounds that worked-out aspect values are held to: at most `types` aspects of at most
 * `amount` each. With scaling on, values above the soft limit are compressed so they approach the
 * hard limit without reaching it; expand undoes that, so sums can be taken on the uncompressed
 * scale (capped at hardLimitBeforeScaling) and compressed again.
 */
package me.evrimex.thaumacont.base.aspect.recipe;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.aspect.AspectCatalog;
import me.evrimex.thaumacont.base.aspect.inference.InferenceFiles;

public record InferenceLimits(int amount, int types, boolean scaling, int softLimit, int hardLimit, int hardLimitBeforeScaling) {
    public static final InferenceLimits DEFAULT = new InferenceLimits(64, 10, true, 32, 256, 1048576);

    public InferenceLimits {
        if (amount < 1 || types < 1 || softLimit < 1 || hardLimit <= softLimit || hardLimitBeforeScaling < hardLimit)
            throw new IllegalArgumentException("Invalid inference limits");
    }

    /** The limits of this server: DEFAULT with the fields that limits.json of the inference folder sets. */
    public static InferenceLimits server() {
        JsonObject json;
        try {
            json = InferenceFiles.read("limits.json");
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read inference limits", e);
        }
        if (json.size() == 0) return DEFAULT;
        return new InferenceLimits(
                json.has("amount_limit") ? json.get("amount_limit").getAsInt() : DEFAULT.amount,
                json.has("type_limit") ? json.get("type_limit").getAsInt() : DEFAULT.types,
                json.has("scaling") ? json.get("scaling").getAsBoolean() : DEFAULT.scaling,
                json.has("soft_limit") ? json.get("soft_limit").getAsInt() : DEFAULT.softLimit,
                json.has("hard_limit") ? json.get("hard_limit").getAsInt() : DEFAULT.hardLimit,
                json.has("hard_limit_before_scaling") ? json.get("hard_limit_before_scaling").getAsInt() : DEFAULT.hardLimitBeforeScaling);
    }

    /** The largest amount a worked-out aspect may have. */
    public int maximum() { return amount; }

    /** A stored value on the uncompressed scale. */
    public double expand(double value) {
        if (!scaling || value <= softLimit) return value;
        double span = hardLimit - softLimit;
        double fraction = Math.min((value - softLimit) / span, 1 - 1e-9);
        return Math.min(hardLimitBeforeScaling, softLimit - span * Math.log(1 - fraction));
    }

    /** An uncompressed value as stored: above the soft limit it bends towards the hard limit. */
    public int compress(double value) {
        double capped = Math.min(value, hardLimitBeforeScaling);
        if (!scaling || capped <= softLimit) return (int) Math.round(capped);
        double span = hardLimit - softLimit;
        return (int) Math.min(hardLimit - 1, Math.round(softLimit + span * (1 - Math.exp(-(capped - softLimit) / span))));
    }

    /**
     * Keeps the catalog's aspects with positive amounts, each capped at `amount`, and of those the
     * `types` largest (ties by tag).
     */
    public Map<String, Integer> apply(Map<String, Integer> values, AspectCatalog catalog) {
        List<Map.Entry<String, Integer>> kept = new ArrayList<>();
        values.forEach((tag, value) -> {
            if (value != null && value > 0 && catalog.find(tag).isPresent()) kept.add(Map.entry(tag, Math.min(amount, value)));
        });
        kept.sort(Map.Entry.<String, Integer>comparingByValue(Comparator.reverseOrder()).thenComparing(Map.Entry.comparingByKey()));
        Map<String, Integer> result = new LinkedHashMap<>();
        kept.stream().limit(types).forEach(e -> result.put(e.getKey(), e.getValue()));
        return result;
    }
}
