// Stand-in for Minecraft's ShapelessRecipeBuilder: ingredients and a result, written as a crafting_shapeless recipe.
package net.minecraft.data.recipes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import com.google.gson.JsonArray;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.ItemLike;

/**
 * Unlike vanilla's builder, this one has no group setter, so no group field is written.
 */
public class ShapelessRecipeBuilder implements RecipeBuilder {
	private final Item result;
	private final int count;
	private final RecipeCategory category;
	private final List<Ingredient> ingredients = new ArrayList<>();
	private final Map<String, InventoryChangeTrigger.TriggerInstance> criteria = new LinkedHashMap<>();

	private ShapelessRecipeBuilder(RecipeCategory category, ItemLike result, int count) {
		this.category = category;
		this.result = result.m_5456_();
		this.count = count;
	}

	public static ShapelessRecipeBuilder m_245498_(RecipeCategory category, ItemLike result) {
		return m_246517_(category, result, 1);
	}

	public static ShapelessRecipeBuilder m_246517_(RecipeCategory category, ItemLike result, int count) {
		return new ShapelessRecipeBuilder(category, result, count);
	}

	public ShapelessRecipeBuilder m_206419_(TagKey<Item> tag) {
		return m_126184_(Ingredient.m_204132_(tag));
	}

	public ShapelessRecipeBuilder m_126209_(ItemLike item) {
		return m_126211_(item, 1);
	}

	public ShapelessRecipeBuilder m_126211_(ItemLike item, int quantity) {
		for (int i = 0; i < quantity; i++)
			m_126184_(Ingredient.m_43929_(item));
		return this;
	}

	public ShapelessRecipeBuilder m_126184_(Ingredient ingredient) {
		ingredients.add(ingredient);
		return this;
	}

	@Override
	public ShapelessRecipeBuilder m_126132_(String name, InventoryChangeTrigger.TriggerInstance criterion) {
		criteria.put(name, criterion);
		return this;
	}

	@Override
	public Item m_142372_() {
		return result;
	}

	@Override
	public void m_126140_(Consumer<FinishedRecipe> writer, ResourceLocation id) {
		writer.accept(new BuiltRecipe(id, category, RecipeSerializer.f_44077_, json -> {
			json.addProperty("category", category.crafting());
			JsonArray list = new JsonArray();
			ingredients.forEach(ingredient -> list.add(ingredient.m_43942_()));
			json.add("ingredients", list);
			json.add("result", BuiltRecipe.result(result, count));
		}, criteria));
	}
}
