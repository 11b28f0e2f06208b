/*
 * The potion snapshot as JSON: {"definitions":[{"metadata","effects":[{"id","amplifier","duration"}],
 * "aspects":{tag:n}}],"variants":[{"item","potion","metadata","default"}]}. definitions also reads
 * the legacy baseline's array of definition rows.
 */
package me.evrimex.thaumacont.base.aspect.item;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Converts the potion snapshot to and from JSON. decode reads each variant row into represented
 * (metadata to variant) and, for rows marked default, into defaults, then passes the definitions
 * array to definitions. encode walks both maps in ascending metadata order, so the same data
 * always gives the same JSON. Only variants present in represented are written, and a row is
 * marked default only when its metadata is that variant's default.
 */
public final class PotionAspectJson {
    private PotionAspectJson() {}

    /**
     * The TreeMap keeps definitions sorted by metadata; a metadata given twice keeps its last row.
     */
    public static Map<Integer, PotionAspectRules.Definition> definitions(JsonArray rows) {
        Map<Integer, PotionAspectRules.Definition> result = new TreeMap<>();
        for (JsonElement element : rows) {
            JsonObject row = element.getAsJsonObject();
            List<PotionAspectRules.Effect> effects = new ArrayList<>();
            // Without "effects" the list is empty; a missing amplifier or duration reads as 0.
            if (row.has("effects")) for (JsonElement e : row.getAsJsonArray("effects")) {
                JsonObject effect = e.getAsJsonObject();
                effects.add(new PotionAspectRules.Effect(effect.get("id").getAsInt(),
                        effect.has("amplifier") ? effect.get("amplifier").getAsInt() : 0,
                        effect.has("duration") ? effect.get("duration").getAsInt() : 0));
            }
            Map<String, Integer> aspects = new LinkedHashMap<>();
            // Aspect tags stay plain strings here; PotionAspectRules.decorate resolves them with
            // catalog.require, so an unknown tag fails only when a potion is valued.
            if (row.has("aspects")) row.getAsJsonObject("aspects").entrySet().forEach(a -> aspects.put(a.getKey(), a.getValue().getAsInt()));
            // A row without "metadata" makes get return null and getAsInt throw a
            // NullPointerException.
            result.put(row.get("metadata").getAsInt(), new PotionAspectRules.Definition(effects, aspects));
        }
        return result;
    }

    public static PotionAspectData decode(JsonElement json) {
        JsonObject root = json.getAsJsonObject();
        Map<PotionAspectData.Variant, Integer> defaults = new LinkedHashMap<>();
        Map<Integer, PotionAspectData.Variant> represented = new LinkedHashMap<>();
        if (root.has("variants")) for (JsonElement element : root.getAsJsonArray("variants")) {
            JsonObject row = element.getAsJsonObject();
            var variant = new PotionAspectData.Variant(row.get("item").getAsString(), row.get("potion").getAsString());
            int metadata = row.get("metadata").getAsInt();
            // A metadata on two rows keeps the later variant.
            represented.put(metadata, variant);
            // putIfAbsent keeps the first default row per variant: with rows potion/swiftness at
            // 8194 and at 8226, both marked default, the variant's default is 8194, while both
            // metadata stay in represented.
            if (row.has("default") && row.get("default").getAsBoolean()) defaults.putIfAbsent(variant, metadata);
        }
        return new PotionAspectData(definitions(root.has("definitions") ? root.getAsJsonArray("definitions") : new JsonArray()), defaults, represented);
    }

    public static JsonObject encode(PotionAspectData data) {
        JsonObject root = new JsonObject();
        JsonArray definitions = new JsonArray();
        // A sorted copy gives a stable row order whatever map type was passed in.
        new TreeMap<>(data.definitions()).forEach((metadata, definition) -> {
            JsonObject row = new JsonObject();
            row.addProperty("metadata", metadata);
            JsonArray effects = new JsonArray();
            definition.effects().forEach(effect -> {
                JsonObject e = new JsonObject();
                e.addProperty("id", effect.id());
                e.addProperty("amplifier", effect.amplifier());
                e.addProperty("duration", effect.duration());
                effects.add(e);
            });
            row.add("effects", effects);
            JsonObject aspects = new JsonObject();
            // Aspects are written in tag order for the same reason.
            new TreeMap<>(definition.aspects()).forEach(aspects::addProperty);
            row.add("aspects", aspects);
            definitions.add(row);
        });
        root.add("definitions", definitions);
        JsonArray variants = new JsonArray();
        new TreeMap<>(data.represented()).forEach((metadata, variant) -> {
            JsonObject row = new JsonObject();
            row.addProperty("item", variant.item());
            row.addProperty("potion", variant.potion());
            row.addProperty("metadata", metadata);
            // Integer.equals also handles a variant with no default, since get then returns null.
            if (metadata.equals(data.defaults().get(variant))) row.addProperty("default", true);
            variants.add(row);
        });
        root.add("variants", variants);
        return root;
    }
}
