// Part of the recipe builder stand-ins: one finished recipe with its id, serializer, JSON body and unlock criteria.
package net.minecraft.data.recipes;

import java.util.Map;
import java.util.function.Consumer;
import com.google.gson.JsonObject;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;

final class BuiltRecipe implements FinishedRecipe {
	private final ResourceLocation id;
	private final RecipeSerializer<?> serializer;
	private final Consumer<JsonObject> body;
	private final Map<String, InventoryChangeTrigger.TriggerInstance> criteria;
	private final RecipeCategory category;

	BuiltRecipe(ResourceLocation id, RecipeCategory category, RecipeSerializer<?> serializer, Consumer<JsonObject> body, Map<String, InventoryChangeTrigger.TriggerInstance> criteria) {
		if (criteria.isEmpty())
			throw new IllegalStateException("No way of obtaining recipe " + id);
		this.id = id;
		this.serializer = serializer;
		this.body = body;
		this.criteria = criteria;
		this.category = category;
	}

	@Override
	public void m_7917_(JsonObject json) {
		body.accept(json);
	}

	@Override
	public ResourceLocation m_6445_() {
		return id;
	}

	@Override
	public RecipeSerializer<?> m_6637_() {
		return serializer;
	}

	@Override
	public JsonObject m_5860_() {
		JsonObject json = new JsonObject();
		json.addProperty("parent", "minecraft:recipes/root");
		// As vanilla's recipe builders do: the given criteria or having the recipe unlock it, and the reward is the recipe.
		JsonObject all = new JsonObject();
		criteria.forEach((name, criterion) -> all.add(name, criterion.m_7683_()));
		JsonObject unlocked = new JsonObject();
		unlocked.addProperty("trigger", "minecraft:recipe_unlocked");
		JsonObject conditions = new JsonObject();
		conditions.addProperty("recipe", id.toString());
		unlocked.add("conditions", conditions);
		all.add("has_the_recipe", unlocked);
		json.add("criteria", all);
		com.google.gson.JsonArray any = new com.google.gson.JsonArray();
		all.keySet().forEach(any::add);
		com.google.gson.JsonArray requirements = new com.google.gson.JsonArray();
		requirements.add(any);
		json.add("requirements", requirements);
		JsonObject rewards = new JsonObject();
		com.google.gson.JsonArray recipes = new com.google.gson.JsonArray();
		recipes.add(id.toString());
		rewards.add("recipes", recipes);
		json.add("rewards", rewards);
		json.addProperty("sends_telemetry_event", false);
		return json;
	}

	@Override
	public ResourceLocation m_6448_() {
		return new ResourceLocation(id.m_135827_(), "recipes/" + category.m_247710_() + "/" + id.m_135815_());
	}

	static JsonObject result(net.minecraft.world.item.Item item, int count) {
		JsonObject result = new JsonObject();
		result.addProperty("item", net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(item).toString());
		if (count > 1)
			result.addProperty("count", count);
		return result;
	}
}
