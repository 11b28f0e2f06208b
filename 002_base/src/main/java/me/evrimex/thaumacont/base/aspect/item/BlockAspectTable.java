/*
 * Block aspect tables: {"format":1,"entries":[{"block","properties":{name:value},"aspects":{tag:n}}]}.
 * A block's value comes from its rule that requires the most matching properties; a rule with
 * empty aspects gives an explicit empty value. Tags outside the catalog are dropped, and with a
 * block filter, rules of unknown blocks too.
 */
package me.evrimex.thaumacont.base.aspect.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;

public class BlockAspectTable {
    /** One row of a table. */
    public record Rule(String block, Map<String, String> properties, Map<String, Integer> aspects) {}

    private final AspectCatalog catalog;
    /**
     * Kept in file order, and resolve depends on that order when rules tie.
     */
    private final List<Rule> rules = new ArrayList<>();

    /**
     * Accepts rules of every block.
     */
    public BlockAspectTable(Collection<JsonElement> files, AspectCatalog catalog) { this(files, catalog, block -> true); }

    public BlockAspectTable(Collection<JsonElement> files, AspectCatalog catalog, Predicate<String> blocks) {
        this.catalog = catalog;
        for (JsonElement file : files)
            for (JsonElement element : ItemAspectJson.entries(file)) {
                JsonObject row = element.getAsJsonObject();
                String block = row.get("block").getAsString();
                // The block filter runs before properties and aspects are read, so a rejected
                // row's other fields are never parsed. A row without "block" still throws here.
                if (!blocks.test(block)) continue;
                Map<String, String> properties = new LinkedHashMap<>();
                // Property values are read as strings, so a JSON number 3 becomes "3".
                if (row.has("properties")) row.getAsJsonObject("properties").entrySet().forEach(e -> properties.put(e.getKey(), e.getValue().getAsString()));
                Map<String, Integer> aspects = new LinkedHashMap<>();
                // Tags unknown to the catalog are dropped when loading, and this is what lets
                // resolve call require. A rule whose tags all drop stays in the list with empty
                // aspects.
                row.getAsJsonObject("aspects").entrySet().forEach(e -> { if (catalog.find(e.getKey()).isPresent()) aspects.put(e.getKey(), e.getValue().getAsInt()); });
                rules.add(new Rule(block, Map.copyOf(properties), aspects));
            }
    }

    public List<Rule> rules() { return List.copyOf(rules); }

    /**
     * A rule matches when the block is the same and every property it requires has an equal value
     * in the state. A property the state lacks reads as null and fails the match. The strict >
     * lets the earliest rule win a tie: for a state facing=north, rules {} then {facing=north}
     * pick the second, because 1 > 0.
     */
    public Optional<AspectAmounts> resolve(String block, Map<String, String> properties) {
        Rule best = null;
        for (Rule rule : rules)
            if (rule.block().equals(block) && rule.properties().entrySet().stream().allMatch(e -> e.getValue().equals(properties.get(e.getKey())))
                    && (best == null || rule.properties().size() > best.properties().size())) best = rule;
        // No matching rule gives an empty Optional, which is not the same as a present value that
        // is empty.
        if (best == null) return Optional.empty();
        AspectAmounts result = new AspectAmounts();
        // Amounts of zero or less are left out.
        best.aspects().forEach((tag, amount) -> { if (amount > 0) result.add(catalog.require(tag), amount); });
        return Optional.of(result);
    }
}
