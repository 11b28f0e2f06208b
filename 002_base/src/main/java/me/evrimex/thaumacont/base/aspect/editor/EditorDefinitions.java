/*
 * Aspect definitions saved by the in-game editor: target ("item:<id>", "block:<id>",
 * "entity:<id>" or "tag:<item tag>") to the aspects it is set to, with the save order. A file of
 * aspect_editor is {"order":n,"definitions":{target:{tag:n}}}; merge applies files by ascending
 * order, a later save of a target replacing the earlier one. migrated turns aspect_overrides files
 * without NBT selectors into such definitions.
 */
package me.evrimex.thaumacont.base.aspect.editor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;

import me.evrimex.thaumacont.base.aspect.AspectCatalog;

/**
 * Holds one save of editor definitions, or the merge of several, as an unmodifiable map from
 * target to aspect amounts plus an order number. decode and encode convert between a save's JSON
 * and the record, merge folds a list of files into one record, and migrated turns override files
 * into encoded saves that merge can take. No method alters a record; merge and filtered build new
 * ones, and get and resolve read them.
 */
public record EditorDefinitions(Map<String, Map<String, Integer>> definitions, long order) {
    public EditorDefinitions {
        // A LinkedHashMap keeps targets in the order given, which encode writes and resolve scans;
        // Map.copyOf freezes each set and throws on a null tag or amount.
        Map<String, Map<String, Integer>> copy = new LinkedHashMap<>();
        definitions.forEach((target, set) -> copy.put(target, Map.copyOf(set)));
        definitions = java.util.Collections.unmodifiableMap(copy);
    }

    public static EditorDefinitions decode(JsonElement json) {
        JsonObject root = json.getAsJsonObject();
        Map<String, Map<String, Integer>> definitions = new LinkedHashMap<>();
        root.getAsJsonObject("definitions").entrySet().forEach(e -> {
            Map<String, Integer> set = new LinkedHashMap<>();
            e.getValue().getAsJsonObject().entrySet().forEach(a -> set.put(a.getKey(), a.getValue().getAsInt()));
            definitions.put(e.getKey(), set);
        });
        return new EditorDefinitions(definitions, root.has("order") ? root.get("order").getAsLong() : 0L);
    }

    public JsonObject encode() {
        JsonObject root = new JsonObject();
        root.addProperty("order", order);
        JsonObject all = new JsonObject();
        definitions.forEach((target, set) -> {
            JsonObject values = new JsonObject();
            // Tags are written sorted, so equal sets encode identically whatever their insertion
            // order.
            new java.util.TreeMap<>(set).forEach(values::addProperty);
            all.add(target, values);
        });
        root.add("definitions", all);
        return root;
    }

    public static EditorDefinitions merge(List<JsonElement> files) {
        List<EditorDefinitions> saves = new ArrayList<>();
        files.forEach(file -> saves.add(decode(file)));
        // The sort is stable, so saves with equal order keep their place in the list and the later
        // one wins: orders 3, 1, 3 apply as 1, the first 3, then the second 3.
        saves.sort(Comparator.comparingLong(EditorDefinitions::order));
        Map<String, Map<String, Integer>> merged = new LinkedHashMap<>();
        long order = 0;
        for (EditorDefinitions save : saves) {
            // A later save replaces a target's whole set, not single tags: item:x as {aer:2} then
            // {ignis:1} ends as {ignis:1}, and the target keeps its first position in the map.
            merged.putAll(save.definitions());
            // The result keeps the highest order seen, or 0 for no files or only orders below 1.
            order = Math.max(order, save.order());
        }
        return new EditorDefinitions(merged, order);
    }

    public static List<JsonElement> migrated(Collection<JsonElement> overrides, Consumer<String> errors) {
        List<JsonElement> result = new ArrayList<>();
        for (JsonElement file : overrides) {
            Map<String, Map<String, Integer>> definitions = new LinkedHashMap<>();
            for (JsonElement element : file.getAsJsonObject().getAsJsonArray("entries")) {
                JsonObject row = element.getAsJsonObject();
                // A definition has no place for a selector, so rows with nbt are left out.
                if (row.has("nbt")) continue;
                try {
                    Map<String, Integer> set = new LinkedHashMap<>();
                    row.getAsJsonObject("set").entrySet().forEach(a -> set.put(a.getKey(), a.getValue().getAsInt()));
                    definitions.put(row.get("target").getAsString(), set);
                } catch (RuntimeException invalid) {
                    errors.accept(invalid.getMessage());
                }
            }
            // Each override file yields one save with order 0, even when every row was skipped, so
            // merge applies it before any positive-order save.
            result.add(new EditorDefinitions(definitions, 0L).encode());
        }
        return result;
    }

    /** The definitions whose targets exist and whose tags are all in the catalog. */
    public EditorDefinitions filtered(AspectCatalog catalog, Predicate<String> targets) {
        Map<String, Map<String, Integer>> kept = new LinkedHashMap<>();
        definitions.forEach((target, set) -> {
            // A definition is kept or dropped whole: one unknown tag drops the entire target, not
            // just that tag.
            if (targets.test(target) && set.keySet().stream().allMatch(tag -> catalog.find(tag).isPresent())) kept.put(target, set);
        });
        return new EditorDefinitions(kept, order);
    }

    /** Amounts keyed by tag, as definitions write them. */
    public static Map<String, Integer> values(me.evrimex.thaumacont.base.aspect.AspectAmounts amounts) {
        Map<String, Integer> values = new LinkedHashMap<>();
        amounts.view().forEach((aspect, amount) -> values.put(aspect.tag(), amount));
        return values;
    }

    public Optional<Map<String, Integer>> get(String target) { return Optional.ofNullable(definitions.get(target)); }

    /** The definition of kind:id, else (for items and blocks) of the last tag that matches. */
    public Optional<Map<String, Integer>> resolve(String kind, String id, Predicate<String> tags) {
        Map<String, Integer> exact = definitions.get(kind + ":" + id);
        if (exact != null) return Optional.of(exact);
        Map<String, Integer> tagged = null;
        // An exact match has already returned; every tag entry is tested and the last match in map
        // order is used.
        for (var entry : definitions.entrySet())
            if (entry.getKey().startsWith("tag:") && tags.test(entry.getKey().substring(4))) tagged = entry.getValue();
        return Optional.ofNullable(tagged);
    }
}
