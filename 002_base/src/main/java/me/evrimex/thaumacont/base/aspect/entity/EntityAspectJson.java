/*
 * Entity aspect tables as JSON: {"format":1,"entries":[{"entity","legacy","variant","qualifier",
 * "aspects":{tag:n}}]}. tablesKnown keeps the rules of known entities with the catalog's aspects.
 */
package me.evrimex.thaumacont.base.aspect.entity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import me.evrimex.thaumacont.base.aspect.AspectCatalog;

public final class EntityAspectJson {
    private EntityAspectJson() {}

    /**
     * Accepts a bare array of rows, an object with entries, or an object without entries, which
     * gives an empty list.
     */
    public static List<EntityAspectRule> decode(JsonElement json) {
        JsonArray entries = json.isJsonArray() ? json.getAsJsonArray()
                : json.getAsJsonObject().has("entries") ? json.getAsJsonObject().getAsJsonArray("entries") : new JsonArray();
        List<EntityAspectRule> rules = new ArrayList<>();
        for (JsonElement element : entries) {
            JsonObject row = element.getAsJsonObject();
            List<EntityAspectRule.Quantity> aspects = new ArrayList<>();
            // Aspect names are not checked against the catalog here, and amounts are kept exactly
            // as written, including zero or negative ones.
            row.getAsJsonObject("aspects").entrySet().forEach(e -> aspects.add(new EntityAspectRule.Quantity(e.getKey(), e.getValue().getAsInt())));
            // Missing legacy or qualifier become empty strings and a missing variant becomes ANY;
            // the variant name is upper-cased, so "pech_mage" gives PECH_MAGE, while a name that
            // is not in the enum makes valueOf throw.
            rules.add(new EntityAspectRule(row.get("entity").getAsString(),
                    row.has("legacy") ? row.get("legacy").getAsString() : "",
                    row.has("variant") ? EntityAspectRule.Variant.valueOf(row.get("variant").getAsString().toUpperCase(Locale.ROOT)) : EntityAspectRule.Variant.ANY,
                    row.has("qualifier") ? row.get("qualifier").getAsString() : "", aspects));
        }
        return rules;
    }

    /**
     * The inverse of decode: variant is written lower-cased and only when not ANY, and qualifier
     * only when non-empty, so decoding the result gives back rules with the same fields in the
     * same order; legacy is always written, even when empty.
     */
    public static JsonObject encode(List<EntityAspectRule> rules) {
        JsonObject root = new JsonObject();
        root.addProperty("format", 1);
        JsonArray entries = new JsonArray();
        for (EntityAspectRule rule : rules) {
            JsonObject row = new JsonObject();
            row.addProperty("entity", rule.entity());
            row.addProperty("legacy", rule.legacy());
            if (rule.variant() != EntityAspectRule.Variant.ANY) row.addProperty("variant", rule.variant().name().toLowerCase(Locale.ROOT));
            if (!rule.qualifier().isEmpty()) row.addProperty("qualifier", rule.qualifier());
            JsonObject aspects = new JsonObject();
            rule.aspects().forEach(q -> aspects.addProperty(q.aspect(), q.amount()));
            row.add("aspects", aspects);
            entries.add(row);
        }
        root.add("entries", entries);
        return root;
    }

    /**
     * Rules are kept in file and row order, which matters because the resolver lets the last
     * matching rule of an id win. A rule whose entity passes the predicate stays even if none of
     * its aspects are in the catalog, and it then resolves to empty amounts instead of falling
     * through.
     */
    public static EntityAspectResolver tablesKnown(Collection<JsonElement> files, AspectCatalog catalog, Predicate<String> entities) {
        List<EntityAspectRule> rules = new ArrayList<>();
        for (JsonElement file : files)
            for (EntityAspectRule rule : decode(file))
                if (entities.test(rule.entity()))
                    rules.add(new EntityAspectRule(rule.entity(), rule.legacy(), rule.variant(), rule.qualifier(),
                            rule.aspects().stream().filter(q -> catalog.find(q.aspect()).isPresent()).toList()));
        return new EntityAspectResolver(rules, catalog);
    }
}
