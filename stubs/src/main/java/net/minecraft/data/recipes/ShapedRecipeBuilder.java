// Stand-in for Minecraft's ShapedRecipeBuilder: rows, keys and a result, written as a crafting_shaped recipe.
package net.minecraft.data.recipes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.ItemLike;

/**
 * No group can be set in this stub, so the written recipe lacks vanilla's optional group field.
 */
public class ShapedRecipeBuilder implements RecipeBuilder {
	private final Item result;
	private final int count;
	private final RecipeCategory category;
	private final List<String> rows = new ArrayList<>();
	private final Map<Character, Ingredient> key = new LinkedHashMap<>();
	private final Map<String, InventoryChangeTrigger.TriggerInstance> criteria = new LinkedHashMap<>();

	private ShapedRecipeBuilder(RecipeCategory category, ItemLike result, int count) {
		this.category = category;
		this.result = result.m_5456_();
		this.count = count;
	}

	public static ShapedRecipeBuilder m_245327_(RecipeCategory category, ItemLike result) {
		return m_246608_(category, result, 1);
	}

	public static ShapedRecipeBuilder m_246608_(RecipeCategory category, ItemLike result, int count) {
		return new ShapedRecipeBuilder(category, result, count);
	}

	public ShapedRecipeBuilder m_206416_(Character symbol, TagKey<Item> tag) {
		return m_126124_(symbol, Ingredient.m_204132_(tag));
	}

	public ShapedRecipeBuilder m_126127_(Character symbol, ItemLike item) {
		return m_126124_(symbol, Ingredient.m_43929_(item));
	}

	public ShapedRecipeBuilder m_126124_(Character symbol, Ingredient ingredient) {
		if (key.containsKey(symbol))
			throw new IllegalArgumentException("Symbol '" + symbol + "' is already defined!");
		if (symbol == ' ')
			throw new IllegalArgumentException("Symbol ' ' (whitespace) is reserved and cannot be defined");
		key.put(symbol, ingredient);
		return this;
	}

	public ShapedRecipeBuilder m_126130_(String row) {
		if (!rows.isEmpty() && row.length() != rows.get(0).length())
			throw new IllegalArgumentException("Pattern must be the same width on every line!");
		rows.add(row);
		return this;
	}

	@Override
	public ShapedRecipeBuilder m_126132_(String name, InventoryChangeTrigger.TriggerInstance criterion) {
		criteria.put(name, criterion);
		return this;
	}

	@Override
	public Item m_142372_() {
		return result;
	}

	@Override
	public void m_126140_(Consumer<FinishedRecipe> writer, ResourceLocation id) {
		// Only undefined symbols are rejected here, whereas vanilla also rejects an empty pattern
		// and keys that the pattern never uses.
		for (String row : rows)
			for (char symbol : row.toCharArray())
				if (symbol != ' ' && !key.containsKey(symbol))
					throw new IllegalStateException("Pattern in recipe " + id + " uses undefined symbol '" + symbol + "'");
		writer.accept(new BuiltRecipe(id, category, RecipeSerializer.f_44076_, json -> {
			json.addProperty("category", category.crafting());
			JsonArray pattern = new JsonArray();
			rows.forEach(pattern::add);
			json.add("pattern", pattern);
			JsonObject keys = new JsonObject();
			key.forEach((symbol, ingredient) -> keys.add(String.valueOf(symbol), ingredient.m_43942_()));
			json.add("key", keys);
			json.add("result", BuiltRecipe.result(result, count));
		}, criteria));
	}
}
