/*
 * Which thing a block state scans as: rules of a block id, the state properties they require and
 * their target, either a current item or a legacy key. As JSON: {"format":1,"entries":[{"block",
 * "properties":{name:value},"target":{"item"} or {"legacy":{"item","meta"}}}]}. resolve picks,
 * among the rules of the block whose properties all match, the one that requires the most.
 */
package me.evrimex.thaumacont.base.aspect.item;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspectData;

public record BlockScanMapping(List<Rule> rules) {
    /** What a block state scans as: an item, or else a legacy key. */
    public record Target(String item, RecipeAspectData.Key legacyKey) {
        public Target {
            if (item == null && legacyKey == null) throw new IllegalArgumentException("A scan target needs an item or a legacy key");
        }
    }

    /** One rule: the block, the property values it requires and its target. */
    public record Rule(String block, Map<String, String> properties, Target target) {
        public Rule {
            properties = Map.copyOf(properties);
        }

        public boolean matches(String id, Map<String, String> state) {
            return block.equals(id) && properties.entrySet().stream().allMatch(e -> e.getValue().equals(state.get(e.getKey())));
        }
    }

    public BlockScanMapping {
        rules = List.copyOf(rules);
    }

    public Optional<Target> resolve(String block, Map<String, String> properties) {
        Rule best = null;
        for (Rule rule : rules)
            if (rule.matches(block, properties) && (best == null || rule.properties().size() > best.properties().size())) best = rule;
        return Optional.ofNullable(best).map(Rule::target);
    }

    public static BlockScanMapping decode(JsonElement json) {
        List<Rule> rules = new ArrayList<>();
        for (JsonElement element : ItemAspectJson.entries(json)) {
            JsonObject row = element.getAsJsonObject();
            Map<String, String> properties = new LinkedHashMap<>();
            if (row.has("properties")) row.getAsJsonObject("properties").entrySet().forEach(e -> properties.put(e.getKey(), e.getValue().getAsString()));
            JsonObject target = row.getAsJsonObject("target");
            RecipeAspectData.Key legacy = null;
            if (target.has("legacy")) {
                JsonObject key = target.getAsJsonObject("legacy");
                legacy = new RecipeAspectData.Key(key.get("item").getAsString(), key.has("meta") ? key.get("meta").getAsInt() : 0);
            }
            rules.add(new Rule(row.get("block").getAsString(), properties,
                    new Target(target.has("item") ? target.get("item").getAsString() : null, legacy)));
        }
        return new BlockScanMapping(rules);
    }

    public static JsonObject encode(List<Rule> rules) {
        JsonObject root = new JsonObject();
        root.addProperty("format", 1);
        JsonArray entries = new JsonArray();
        for (Rule rule : rules) {
            JsonObject row = new JsonObject();
            row.addProperty("block", rule.block());
            if (!rule.properties().isEmpty()) {
                JsonObject properties = new JsonObject();
                new java.util.TreeMap<>(rule.properties()).forEach(properties::addProperty);
                row.add("properties", properties);
            }
            JsonObject target = new JsonObject();
            if (rule.target().item() != null) target.addProperty("item", rule.target().item());
            if (rule.target().legacyKey() != null) {
                JsonObject key = new JsonObject();
                key.addProperty("item", rule.target().legacyKey().item());
                key.addProperty("meta", rule.target().legacyKey().meta());
                target.add("legacy", key);
            }
            row.add("target", target);
            entries.add(row);
        }
        root.add("entries", entries);
        return root;
    }
}
