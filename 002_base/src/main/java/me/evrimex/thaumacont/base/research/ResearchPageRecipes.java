/*
 * The recipe definitions that book pages name by key: crafting and arcane grids, crucible,
 * infusion and infusion-enchantment recipes, and compound structures. An entry file holds objects
 * {key, class, data} where data's "kind" names the definition. The bundled set is the mod's own
 * research_page_recipes/legacy.json. An entry is looked up as addons show it (ResearchRecipeViews).
 */
package me.evrimex.thaumacont.base.research;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import me.evrimex.thaumacont.base.api.research.ResearchRecipeViews;

/**
 * Holds page-recipe definitions by key, in the order given; decode builds one from an entry array,
 * and validate checks the pages against it.
 */
public class ResearchPageRecipes {
    /** One named definition; the class tells where it came from (legacy or modern). */
    public record Entry(String key, String legacyClass, Definition definition) {}

    /**
     * Each definition kind is built by the switch in definition, chosen by the "kind" of the data
     * object.
     */
    public sealed interface Definition permits Crafting, Crucible, Infusion, Enchanting, Compound {}

    /** A crafting or arcane grid; width 0 is shapeless. */
    public record Crafting(String kind, ResearchPage.Recipe output, ResearchPage.Sequence ingredients, String research,
            Map<String, Integer> aspects, int width, int height, boolean mirrored, boolean matchesInputNbt) implements Definition {
        /**
         * The compact constructors of all five records replace the aspect map with an unmodifiable
         * ordered copy, so cost rows keep their file order.
         */
        public Crafting { aspects = ResearchPage.ordered(aspects); }
    }

    public record Crucible(String research, ResearchPage.Recipe catalyst, ResearchPage.Recipe output,
            Map<String, Integer> aspects) implements Definition {
        public Crucible { aspects = ResearchPage.ordered(aspects); }
    }

    public record Infusion(String research, ResearchPage.Recipe input, ResearchPage.Recipe output, ResearchPage.Sequence ingredients,
            Map<String, Integer> aspects, int instability) implements Definition {
        public Infusion { aspects = ResearchPage.ordered(aspects); }
    }

    /** Infusing an enchantment: costs are per level. */
    public record Enchanting(String research, int enchantmentId, String enchantmentName, int maxLevel, int baseXp, int instability,
            Map<String, Integer> aspects, ResearchPage.Sequence ingredients) implements Definition {
        public Enchanting { aspects = ResearchPage.ordered(aspects); }
    }

    /** A multiblock: its cost, its size and its blocks layer by layer. */
    public record Compound(Map<String, Integer> aspects, int width, int height, int depth, ResearchPage.Sequence blocks) implements Definition {
        public Compound { aspects = ResearchPage.ordered(aspects); }
    }

    /**
     * Loaded once by bundled() and shared after that; the synchronized method guards both the
     * check and the assignment.
     */
    private static ResearchPageRecipes bundled;
    private final Map<String, Entry> entries;

    /**
     * Copying means later changes to the caller's map do not show here, and the LinkedHashMap
     * keeps its iteration order.
     */
    public ResearchPageRecipes(Map<String, Entry> entries) { this.entries = Collections.unmodifiableMap(new LinkedHashMap<>(entries)); }

    /** The definitions shipped in the mod jar. */
    public static synchronized ResearchPageRecipes bundled() {
        if (bundled == null) {
            // A missing resource fails at requireNonNull with a NullPointerException; read
            // failures become UncheckedIOException. If decoding throws, bundled stays null, so the
            // next call tries again.
            try (Reader reader = new InputStreamReader(Objects.requireNonNull(ResearchPageRecipes.class.getResourceAsStream(
                    "/data/thaumacontinuum/research_page_recipes/legacy.json")), StandardCharsets.UTF_8)) {
                bundled = decode(JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("entries"));
            } catch (java.io.IOException failure) {
                throw new java.io.UncheckedIOException(failure);
            }
        }
        return bundled;
    }

    public Map<String, Entry> entries() { return entries; }

    /**
     * An unknown key throws; a known entry is returned as ResearchRecipeViews.recipe gives it
     * back, not as the raw map value.
     */
    public Entry require(String key) {
        Entry entry = entries.get(key);
        if (entry == null) throw new IllegalArgumentException("Unknown page recipe " + key);
        return ResearchRecipeViews.recipe(entry);
    }

    /** Checks that every key a page references names a definition here. */
    public ResearchPageRecipes validate(ResearchPages pages) {
        // Walks every page of every research; the first unknown key throws with the research and
        // key in the message. Returning this lets a load chain decode and validate.
        pages.entries().forEach((research, list) -> list.forEach(page -> references(page.recipe(), key -> {
            if (!entries.containsKey(key)) throw new IllegalArgumentException("Page of " + research + " names unknown recipe " + key);
        })));
        return this;
    }

    /**
     * Keys are collected only from Reference nodes, directly or nested in Sequences; references
     * inside other node kinds such as Ore or Arcane are not visited.
     */
    private static void references(ResearchPage.Recipe recipe, java.util.function.Consumer<String> key) {
        if (recipe instanceof ResearchPage.Reference reference) reference.keys().forEach(key);
        else if (recipe instanceof ResearchPage.Sequence sequence) sequence.elements().forEach(element -> references(element, key));
    }

    public static ResearchPageRecipes decode(JsonArray array) {
        Map<String, Entry> entries = new LinkedHashMap<>();
        for (JsonElement element : array) {
            JsonObject json = element.getAsJsonObject();
            String key = json.get("key").getAsString();
            // A missing class reads as "modern". put returns the earlier entry for a repeated key,
            // so a duplicate aborts the whole decode.
            if (entries.put(key, new Entry(key, ResearchPage.string(json, "class").orElse("modern"), definition(json.getAsJsonObject("data")))) != null)
                throw new IllegalArgumentException("Duplicate page recipe " + key);
        }
        return new ResearchPageRecipes(entries);
    }

    private static Definition definition(JsonObject json) {
        String kind = json.get("kind").getAsString();
        // research defaults to an empty string, and a missing or null "aspects" gives an empty
        // map, for every kind.
        String research = ResearchPage.string(json, "research").orElse("");
        Map<String, Integer> aspects = json.has("aspects") && !json.get("aspects").isJsonNull() ? ResearchPage.aspects(json.get("aspects")) : Map.of();
        return switch (kind) {
            // The four grid kinds share one record and keep their kind string. A missing width or
            // height reads as 0, so an entry without width counts as shapeless.
            case "crafting_shaped", "crafting_shapeless", "arcane_shaped", "arcane_shapeless" -> new Crafting(kind,
                    ResearchPage.recipe(json.get("output")), ResearchPage.sequence(json.get("ingredients")), research, aspects,
                    integer(json, "width"), integer(json, "height"), json.has("mirrored") && json.get("mirrored").getAsBoolean(),
                    json.has("matchesInputNbt") && json.get("matchesInputNbt").getAsBoolean());
            case "crucible" -> new Crucible(research, ResearchPage.recipe(json.get("catalyst")), ResearchPage.recipe(json.get("output")), aspects);
            case "infusion" -> new Infusion(research, ResearchPage.recipe(json.get("input")), ResearchPage.recipe(json.get("output")),
                    ResearchPage.sequence(json.get("ingredients")), aspects, integer(json, "instability"));
            case "infusion_enchantment" -> {
                JsonObject enchantment = json.getAsJsonObject("enchantment");
                // The enchantment id, name and max level come from the nested object, while
                // recipeXP and instability are read from the outer one.
                yield new Enchanting(research, integer(enchantment, "id"), enchantment.get("name").getAsString(), integer(enchantment, "max_level"),
                        integer(json, "recipeXP"), integer(json, "instability"), aspects, ResearchPage.sequence(json.get("ingredients")));
            }
            // ResearchPage.sequence casts the parsed node, so a structure that is not a "sequence"
            // node throws ClassCastException.
            case "compound" -> compound(ResearchPage.sequence(json.get("structure")));
            default -> throw new IllegalArgumentException("Unknown page recipe kind " + kind);
        };
    }

    /** A structure is [aspects, width, height, depth, blocks]. */
    @SuppressWarnings("unchecked")
    private static Compound compound(ResearchPage.Sequence structure) {
        // The structure must have exactly five parts, with an aspect map first and a sequence
        // last. For example [aspects {...}, literal 3, literal 3, literal 2, sequence] gives a 3
        // by 3 by 2 Compound.
        List<ResearchPage.Recipe> parts = new ArrayList<>(structure.elements());
        if (parts.size() != 5 || !(parts.get(0) instanceof ResearchPage.Literal cost && cost.value() instanceof Map<?, ?>)
                || !(parts.get(4) instanceof ResearchPage.Sequence blocks))
            throw new IllegalArgumentException("Invalid compound structure");
        // The cast holds for maps made by the "aspects" kind, which always maps strings to
        // integers; parts 1 to 3 go through size.
        return new Compound((Map<String, Integer>) ((ResearchPage.Literal) parts.get(0)).value(), size(parts.get(1)), size(parts.get(2)),
                size(parts.get(3)), blocks);
    }

    private static int size(ResearchPage.Recipe recipe) {
        // Only Integer literals above zero pass. A JSON string "3" decodes to a String literal,
        // and literal 0 fails the check; both throw.
        if (recipe instanceof ResearchPage.Literal literal && literal.value() instanceof Integer value && value > 0) return value;
        throw new IllegalArgumentException("Invalid compound size");
    }

    /**
     * An absent key gives 0, which callers treat as the default for sizes, ids, levels and
     * instability.
     */
    private static int integer(JsonObject json, String key) { return json.has(key) ? json.get(key).getAsInt() : 0; }
}
