/*
 * One page of a research entry in the book: its type, its id (the anchor links point at), its text
 * as a chat component, an optional image, the aspects it shows, the recipe tree it draws, an
 * optional output stack, and the page's own JSON as properties for the renderers. decode reads a
 * page object; a recipe tree is made of nodes whose "kind" names them: stack, ore, sequence,
 * reference, literal, aspects, nbt, arcane, runic_augmentation_example, custom and empty.
 */
package me.evrimex.thaumacont.base.research;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspectData;

import net.minecraft.resources.ResourceLocation;

public record ResearchPage(Type type, String id, Optional<JsonElement> text, Optional<String> image,
        Map<String, Integer> aspects, Recipe recipe, Optional<ResearchDefinition.Stack> output, JsonObject properties) {
    public enum Type {
        TEXT, TEXT_CONCEALED, IMAGE, ILLUSTRATION, ITEM, DIVIDER, ASPECTS, CUSTOM, NORMAL_CRAFTING, ARCANE_CRAFTING,
        CRUCIBLE_CRAFTING, INFUSION_CRAFTING, INFUSION_ENCHANTMENT, COMPOUND_CRAFTING, SMELTING
    }

    /** A node of a page's recipe tree. */
    public sealed interface Recipe permits Item, Ore, Sequence, Reference, Literal, Nbt, Arcane, RunicExample, Custom, Empty {}

    /** One stack. */
    public record Item(ResearchDefinition.Stack stack) implements Recipe {}

    /** Any item of the named tags; the elements are examples shown when no tag resolves. */
    public record Ore(List<String> names, List<Recipe> elements) implements Recipe {
        public Ore { names = List.copyOf(names); elements = List.copyOf(elements); }
    }

    public record Sequence(List<Recipe> elements) implements Recipe {
        public Sequence { elements = List.copyOf(elements); }
    }

    /** Recipes named by key, looked up live or in the page recipes; the class says where they come from. */
    public record Reference(String className, List<String> keys) implements Recipe {
        public Reference { keys = List.copyOf(keys); }

        /** The key shown at this time; the keys take turns, one a second. */
        public String displayKey(long cycleMillis) { return keys.get((int) Math.floorMod(cycleMillis / 1000L, (long) keys.size())); }
    }

    /** A plain value: text, a number or an aspect map. */
    public record Literal(Object value) implements Recipe {}

    /** NBT text. */
    public record Nbt(String value) implements Recipe {}

    /** An arcane grid drawn from sample ingredients, row by row at the given width. */
    public record Arcane(Sequence ingredients, int width) implements Recipe {}

    /** A worked example of a runic augmentation by infusion. */
    public record RunicExample(String research, ResearchDefinition.Stack input, ResearchDefinition.Stack output,
            Sequence ingredients, Map<String, Integer> aspects, int instability) implements Recipe {
        public RunicExample { aspects = ordered(aspects); }
    }

    /** A page drawn by a renderer an addon registered under the id. */
    public record Custom(ResourceLocation id, JsonObject data) implements Recipe {}

    public record Empty() implements Recipe {}

    public ResearchPage { aspects = ordered(aspects); properties = properties.deepCopy(); }

    @Override public JsonObject properties() { return properties.deepCopy(); }

    /** An unmodifiable copy that keeps the order of the map given. */
    public static Map<String, Integer> ordered(Map<String, Integer> values) {
        return Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    /** The string member, if the object has one. */
    public static Optional<String> string(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? Optional.of(object.get(key).getAsString()) : Optional.empty();
    }

    /** A text component that translates the key. */
    public static JsonElement translation(String key) {
        JsonObject text = new JsonObject();
        text.addProperty("translate", key);
        return text;
    }

    /** Reads one page object; a page without an id gets an empty one. */
    public static ResearchPage decode(JsonObject json) {
        Type type = Type.valueOf(json.get("type").getAsString());
        return new ResearchPage(type, string(json, "id").orElse(""),
                json.has("text") ? Optional.of(json.get("text")) : Optional.empty(), string(json, "image"),
                json.has("aspects") ? aspects(json.get("aspects")) : Map.of(),
                json.has("recipe") ? recipe(json.get("recipe")) : new Empty(),
                json.has("output") ? Optional.of(stack(json.getAsJsonObject("output"))) : Optional.empty(), json);
    }

    /** Reads aspects written as an object or as rows of aspect and amount. */
    public static Map<String, Integer> aspects(JsonElement json) {
        Map<String, Integer> aspects = new LinkedHashMap<>();
        if (json.isJsonObject()) json.getAsJsonObject().entrySet().forEach(entry -> aspects.put(entry.getKey(), entry.getValue().getAsInt()));
        else for (JsonElement row : json.getAsJsonArray())
            aspects.put(row.getAsJsonObject().get("aspect").getAsString(), row.getAsJsonObject().get("amount").getAsInt());
        return aspects;
    }

    /** Reads a stack: item, metadata, count, damageable, nbt and ore. */
    public static ResearchDefinition.Stack stack(JsonObject json) {
        return new ResearchDefinition.Stack(new RecipeAspectData.Key(json.get("item").getAsString(),
                json.has("metadata") ? json.get("metadata").getAsInt() : 0), json.has("count") ? json.get("count").getAsInt() : 1,
                json.has("damageable") && json.get("damageable").getAsBoolean(), string(json, "nbt"), string(json, "ore"));
    }

    public static Sequence sequence(JsonElement json) { return (Sequence) recipe(json); }

    /** Reads one recipe node by its kind. */
    public static Recipe recipe(JsonElement element) {
        JsonObject json = element.getAsJsonObject();
        return switch (json.get("kind").getAsString()) {
            case "stack" -> new Item(stack(json.getAsJsonObject("stack")));
            case "ore" -> new Ore(strings(json.getAsJsonArray("names")), recipes(json.getAsJsonArray("elements")));
            case "sequence" -> new Sequence(recipes(json.getAsJsonArray("elements")));
            case "reference" -> new Reference(string(json, "class").orElse("modern"), strings(json.getAsJsonArray("keys")));
            case "literal" -> new Literal(json.get("value").getAsJsonPrimitive().isNumber() ? (Object) json.get("value").getAsInt() : json.get("value").getAsString());
            case "aspects" -> new Literal(ordered(aspects(json.get("aspects"))));
            case "nbt" -> new Nbt(json.get("value").getAsString());
            case "arcane" -> new Arcane(sequence(json.get("ingredients")), json.get("width").getAsInt());
            case "runic_augmentation_example" -> new RunicExample(json.get("research").getAsString(),
                    stack(json.getAsJsonObject("input").has("stack") ? json.getAsJsonObject("input").getAsJsonObject("stack") : json.getAsJsonObject("input")),
                    stack(json.getAsJsonObject("output").has("stack") ? json.getAsJsonObject("output").getAsJsonObject("stack") : json.getAsJsonObject("output")),
                    sequence(json.get("ingredients")), aspects(json.get("aspects")), json.get("instability").getAsInt());
            case "custom" -> new Custom(ResourceLocation.parse(json.get("id").getAsString()),
                    json.has("data") ? json.getAsJsonObject("data").deepCopy() : new JsonObject());
            case "empty" -> new Empty();
            default -> throw new IllegalArgumentException("Unknown recipe kind " + json.get("kind").getAsString());
        };
    }

    private static List<Recipe> recipes(JsonArray array) {
        List<Recipe> recipes = new ArrayList<>();
        for (JsonElement element : array) recipes.add(recipe(element));
        return recipes;
    }

    private static List<String> strings(JsonArray array) {
        return array.asList().stream().map(JsonElement::getAsString).toList();
    }
}
