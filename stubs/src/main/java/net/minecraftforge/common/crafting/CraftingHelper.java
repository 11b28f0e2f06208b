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

    public static <T extends net.minecraft.world.item.crafting.Ingredient> IIngredientSerializer<T> register(ResourceLocation id, IIngredientSerializer<T> serializer) {
        if (INGREDIENTS.putIfAbsent(id, serializer) != null) throw new IllegalStateException("Duplicate ingredient serializer: " + id);
        return serializer;
    }

    /** Reads a {"type": id, ...} ingredient through its registered serializer. */
    public static net.minecraft.world.item.crafting.Ingredient getIngredient(JsonObject json) {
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
