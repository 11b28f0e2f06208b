/*
 * The aspect overrides of the data packs (aspect_overrides): {"format":1,"entries":[{"target":
 * "item:<id>"|"block:<id>"|"entity:<id>"|"tag:<item tag>","nbt":{selector},"set":{tag:n}}]}. An
 * override replaces the target's whole value; an empty set leaves it without aspects. match
 * returns the last override of the exact target whose NBT selector matches, else (for items) the
 * last override of a tag the item carries. Targets the game does not know, and unknown aspect
 * tags, are reported and skipped.
 */
package me.evrimex.thaumacont.base.aspect.editor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;
import me.evrimex.thaumacont.base.aspect.item.ItemNbtPredicate;

import net.minecraft.nbt.CompoundTag;

public class AspectOverrides {
    /** The value an override sets. */
    public record Selection(Map<String, Integer> set) {
        public Selection { set = Map.copyOf(set); }

        public AspectAmounts amounts(AspectCatalog catalog) {
            AspectAmounts result = new AspectAmounts();
            set.forEach((tag, amount) -> { if (amount > 0) result.add(catalog.require(tag), amount); });
            return result;
        }
    }

    /** One override: its target, optional NBT selector and value. */
    public record Entry(String target, ItemNbtPredicate nbt, Selection selection) {}

    private final List<Entry> entries;

    private AspectOverrides(List<Entry> entries) { this.entries = List.copyOf(entries); }

    public static AspectOverrides read(Map<String, JsonElement> files, AspectCatalog catalog, Predicate<String> targets, Consumer<String> errors) {
        List<Entry> entries = new ArrayList<>();
        files.forEach((file, json) -> {
            for (JsonElement element : json.getAsJsonObject().getAsJsonArray("entries")) {
                try {
                    entries.add(entry(element.getAsJsonObject(), catalog, targets));
                } catch (RuntimeException invalid) {
                    errors.accept(file + ": " + invalid.getMessage());
                }
            }
        });
        return new AspectOverrides(entries);
    }

    static Entry entry(JsonObject row, AspectCatalog catalog, Predicate<String> targets) {
        String target = row.get("target").getAsString();
        if (!targets.test(target)) throw new IllegalArgumentException("Unknown override target " + target);
        Map<String, Integer> set = new LinkedHashMap<>();
        for (var e : row.getAsJsonObject("set").entrySet()) {
            catalog.require(e.getKey());
            set.put(e.getKey(), e.getValue().getAsInt());
        }
        return new Entry(target, row.has("nbt") ? new ItemNbtPredicate(row.getAsJsonObject("nbt")) : null, new Selection(set));
    }

    public Optional<Entry> match(String kind, String id, Predicate<String> tags, CompoundTag nbt) {
        Entry exact = null, tagged = null;
        for (Entry entry : entries) {
            if (entry.nbt() != null && !entry.nbt().test(nbt)) continue;
            if (entry.target().equals(kind + ":" + id)) exact = entry;
            else if (kind.equals("item") && entry.target().startsWith("tag:") && tags.test(entry.target().substring(4))) tagged = entry;
        }
        return Optional.ofNullable(exact != null ? exact : tagged);
    }

    public static Optional<Selection> selection(Optional<Entry> match) { return match.map(Entry::selection); }
}
