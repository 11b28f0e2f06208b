// Stand-in for Forge's CraftingHelper: the registry of recipe condition serializers and the condition test of a JSON entry; called members only.
package net.minecraftforge.common.crafting;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.common.crafting.conditions.IConditionSerializer;

public class CraftingHelper {
    private static final Map<ResourceLocation, IConditionSerializer<?>> CONDITIONS = new ConcurrentHashMap<>();

    private static final Map<ResourceLocation, IIngredientSerializer<?>> INGREDIENTS = new ConcurrentHashMap<>();

    private CraftingHelper() {}

    /** A condition of Forge's own, tested by a predicate over its JSON. */
    private record Builtin(ResourceLocation id, JsonObject json, java.util.function.Predicate<JsonObject> rule) implements net.minecraftforge.common.crafting.conditions.ICondition {
        @Override public ResourceLocation getID() { return id; }
        @Override public boolean test(IContext context) { return rule.test(json); }
    }

    private static void builtin(String name, java.util.function.Predicate<JsonObject> rule) {
        ResourceLocation id = new ResourceLocation("forge", name);
        register(new net.minecraftforge.common.crafting.conditions.IConditionSerializer<Builtin>() {
            @Override public void write(JsonObject json, Builtin value) { value.json().entrySet().forEach(e -> json.add(e.getKey(), e.getValue())); }
            @Override public Builtin read(JsonObject json) { return new Builtin(id, json, rule); }
            @Override public ResourceLocation getID() { return id; }
        });
    }

    // Forge's own conditions: a mod is loaded, the negation of another, any of others, an item tag is empty.
    static {
        // Only these four condition types are registered here; Forge also registers and, true,
        // false and item_exists, and JSON using any of those throws Unknown condition type in this
        // stub. Unlike Forge, which passes the loader's context on, these tests ignore the
        // context: nested conditions get the empty one, and tag_empty reads the item registry's
        // tags.
        builtin("or", json -> json.getAsJsonArray("values").asList().stream().anyMatch(v -> getCondition(v.getAsJsonObject()).test(ICondition.IContext.EMPTY)));
        builtin("mod_loaded", json -> net.minecraftforge.fml.ModList.get().isLoaded(json.get("modid").getAsString()));
        builtin("not", json -> !getCondition(json.getAsJsonObject("value")).test(ICondition.IContext.EMPTY));
        builtin("tag_empty", json -> net.minecraftforge.registries.ForgeRegistries.ITEMS.tags()
                .getTag(net.minecraft.tags.ItemTags.create(new ResourceLocation(json.get("tag").getAsString()))).isEmpty());
    }

    public static <T extends net.minecraft.world.item.crafting.Ingredient> IIngredientSerializer<T> register(ResourceLocation id, IIngredientSerializer<T> serializer) {
        if (INGREDIENTS.putIfAbsent(id, serializer) != null) throw new IllegalStateException("Duplicate ingredient serializer: " + id);
        return serializer;
    }

    /** Reads a {"type": id, ...} ingredient through its registered serializer. */
    public static net.minecraft.world.item.crafting.Ingredient getIngredient(JsonObject json) {
        // An ingredient object with no type member fails here, while Forge reads such an object as
        // a plain item or tag ingredient.
        ResourceLocation type = new ResourceLocation(json.get("type").getAsString());
        IIngredientSerializer<?> serializer = INGREDIENTS.get(type);
        if (serializer == null) throw new JsonSyntaxException("Unknown ingredient type: " + type);
        return serializer.parse(json);
    }

    public static <T extends ICondition> IConditionSerializer<T> register(IConditionSerializer<T> serializer) {
        ResourceLocation id = serializer.getID();
        if (CONDITIONS.putIfAbsent(id, serializer) != null) throw new IllegalStateException("Duplicate recipe condition serializer: " + id);
        return serializer;
    }

    /** Reads one {"type": id, ...} condition through its registered serializer. */
    public static ICondition getCondition(JsonObject json) {
        ResourceLocation type = new ResourceLocation(json.get("type").getAsString());
        IConditionSerializer<?> serializer = CONDITIONS.get(type);
        if (serializer == null) throw new JsonSyntaxException("Unknown condition type: " + type);
        return serializer.read(json);
    }

    /** True when every condition in json's member array holds (or the member is absent). */
    public static boolean processConditions(JsonObject json, String member, ICondition.IContext context) {
        if (!json.has(member)) return true;
        JsonArray conditions = json.getAsJsonArray(member);
        for (JsonElement e : conditions) if (!getCondition(e.getAsJsonObject()).test(context)) return false;
        return true;
    }
}
