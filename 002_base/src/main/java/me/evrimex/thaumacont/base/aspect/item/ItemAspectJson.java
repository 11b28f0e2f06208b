/*
 * Item aspect tables as JSON: {"format":1,"entries":[{"items":[id...] or "tag":id,
 * "aspects":{tag:n},"generated":true,"nbt":{selector}}]}. decodeKnown keeps what the current game
 * can use: aspects of the catalog, and items that the filter accepts (a rule left without items
 * and tag is dropped).
 */
package me.evrimex.thaumacont.base.aspect.item;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import me.evrimex.thaumacont.base.aspect.AspectCatalog;

public final class ItemAspectJson {
    private ItemAspectJson() {}

    /**
     * A bare array is taken as the entries themselves. An object without "format" is accepted, and
     * one without "entries" gives no rows. Any format other than 1 throws.
     */
    static JsonArray entries(JsonElement json) {
        if (json.isJsonArray()) return json.getAsJsonArray();
        JsonObject root = json.getAsJsonObject();
        if (root.has("format") && root.get("format").getAsInt() != 1) throw new IllegalArgumentException("Unsupported aspect table format");
        return root.has("entries") ? root.getAsJsonArray("entries") : new JsonArray();
    }

    /**
     * A row missing "aspects" fails with a NullPointerException. A row with neither items nor tag
     * fails in the rule's constructor with IllegalArgumentException.
     */
    public static List<ItemAspectRule> decode(JsonElement json) {
        List<ItemAspectRule> rules = new ArrayList<>();
        for (JsonElement element : entries(json)) {
            JsonObject row = element.getAsJsonObject();
            List<String> items = new ArrayList<>();
            // "items" and "item" can both appear. The array comes first, and the single item is
            // appended after it.
            if (row.has("items")) row.getAsJsonArray("items").forEach(item -> items.add(item.getAsString()));
            if (row.has("item")) items.add(row.get("item").getAsString());
            List<ItemAspectRule.Quantity> aspects = new ArrayList<>();
            // The addons' generated rows write the aspects as a list of {aspect, amount}.
            if (row.get("aspects").isJsonArray()) row.getAsJsonArray("aspects").forEach(e -> aspects.add(new ItemAspectRule.Quantity(e.getAsJsonObject().get("aspect").getAsString(), e.getAsJsonObject().get("amount").getAsInt())));
            else row.getAsJsonObject("aspects").entrySet().forEach(e -> aspects.add(new ItemAspectRule.Quantity(e.getKey(), e.getValue().getAsInt())));
            // When "nbt" is absent the rule gets null, and the rule's constructor swaps in an
            // empty selector that any stack matches. "generated" is true only when present and
            // true.
            rules.add(new ItemAspectRule(items, row.has("tag") ? row.get("tag").getAsString() : null, aspects,
                    row.has("generated") && row.get("generated").getAsBoolean(),
                    row.has("nbt") ? new ItemNbtPredicate(row.getAsJsonObject("nbt")) : null));
        }
        return rules;
    }

    /**
     * Produces new rules and leaves the parsed ones unchanged.
     */
    public static List<ItemAspectRule> decodeKnown(JsonElement json, AspectCatalog catalog, Predicate<String> items) {
        List<ItemAspectRule> known = new ArrayList<>();
        for (ItemAspectRule rule : decode(json)) {
            List<String> kept = rule.items().stream().filter(items).toList();
            // A rule is dropped when the filter keeps none of its items and it either has no tag
            // or named items of its own. For example, items ["a:x"] with tag "t" is dropped once
            // "a:x" is rejected, while items [] with tag "t" survives as a tag rule.
            if (kept.isEmpty() && (rule.requiredTag() == null || !rule.items().isEmpty())) continue;
            // This can leave an empty aspect list, which then stands as an explicit empty value.
            List<ItemAspectRule.Quantity> aspects = rule.aspects().stream().filter(q -> catalog.find(q.aspect()).isPresent()).toList();
            // The tag is carried over even when some items were kept.
            known.add(new ItemAspectRule(kept, rule.requiredTag(), aspects, rule.generated(), rule.nbt()));
        }
        return known;
    }

    /**
     * Aspects are always written as an object. A repeated aspect name in one rule is overwritten
     * by its later amount, so the last one wins.
     */
    public static JsonObject encode(List<ItemAspectRule> rules) {
        JsonObject root = new JsonObject();
        root.addProperty("format", 1);
        JsonArray entries = new JsonArray();
        for (ItemAspectRule rule : rules) {
            JsonObject row = new JsonObject();
            // A rule read from a single "item" is written back under "items".
            if (!rule.items().isEmpty()) {
                JsonArray items = new JsonArray();
                rule.items().forEach(items::add);
                row.add("items", items);
            }
            if (rule.requiredTag() != null) row.addProperty("tag", rule.requiredTag());
            JsonObject aspects = new JsonObject();
            rule.aspects().forEach(q -> aspects.addProperty(q.aspect(), q.amount()));
            row.add("aspects", aspects);
            // "generated" and "nbt" are written only when they differ from the defaults that
            // decode applies, so decoding the output gives the same rules.
            if (rule.generated()) row.addProperty("generated", true);
            if (!rule.nbt().isEmpty()) row.add("nbt", rule.nbt().selector());
            entries.add(row);
        }
        root.add("entries", entries);
        return root;
    }
}
