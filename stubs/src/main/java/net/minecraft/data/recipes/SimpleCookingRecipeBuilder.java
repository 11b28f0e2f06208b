// Stand-in for Minecraft's SimpleCookingRecipeBuilder: one input, a result, experience and time, written as a smelting recipe.
package net.minecraft.data.recipes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import com.google.gson.JsonObject;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public class SimpleCookingRecipeBuilder implements RecipeBuilder {
	/** Stands for the vanilla smelting serializer, which no registry here holds. */
	static final RecipeSerializer<?> SMELTING = new RecipeSerializer<net.minecraft.world.item.crafting.SmeltingRecipe>() {
		// Reading from JSON or from a buffer throws in this stub, where vanilla's smelting
		// serializer builds a recipe.
		@Override
		public net.minecraft.world.item.crafting.SmeltingRecipe m_6729_(ResourceLocation id, JsonObject json) {
			throw new UnsupportedOperationException("smelting recipes are only written here");
		}

		@Override
		public net.minecraft.world.item.crafting.SmeltingRecipe m_8005_(ResourceLocation id, net.minecraft.network.FriendlyByteBuf buf) {
			throw new UnsupportedOperationException("smelting recipes are only written here");
		}

		// This writes nothing, unlike vanilla, which writes the recipe to the buffer.
		@Override
		public void m_6178_(net.minecraft.network.FriendlyByteBuf buf, net.minecraft.world.item.crafting.SmeltingRecipe recipe) {
		}
	};

	static {
		FinishedRecipe.VANILLA_TYPES.put(SMELTING, "minecraft:smelting");
	}

	private final Ingredient ingredient;
	private final Item result;
	private final float experience;
	private final int cookingTime;
	private final RecipeCategory category;
	private final Map<String, InventoryChangeTrigger.TriggerInstance> criteria = new LinkedHashMap<>();

	private SimpleCookingRecipeBuilder(Ingredient ingredient, RecipeCategory category, ItemLike result, float experience, int cookingTime) {
		this.category = category;
		this.ingredient = ingredient;
		this.result = result.m_5456_();
		this.experience = experience;
		this.cookingTime = cookingTime;
	}

	public static SimpleCookingRecipeBuilder m_246179_(Ingredient ingredient, RecipeCategory category, ItemLike result, float experience, int cookingTime) {
		return new SimpleCookingRecipeBuilder(ingredient, category, result, experience, cookingTime);
	}

	@Override
	public SimpleCookingRecipeBuilder m_126132_(String name, InventoryChangeTrigger.TriggerInstance criterion) {
		criteria.put(name, criterion);
		return this;
	}

	@Override
	public Item m_142372_() {
		return result;
	}

	@Override
	public void m_126140_(Consumer<FinishedRecipe> writer, ResourceLocation id) {
		// The food case follows the given tab here, while vanilla picks food when the result item
		// is edible.
		writer.accept(new BuiltRecipe(id, category, SMELTING, json -> {
			// The cooking book category vanilla writes: food for food, blocks for blocks, misc otherwise.
			json.addProperty("category", category == RecipeCategory.FOOD ? "food"
					: result instanceof net.minecraft.world.item.BlockItem ? "blocks" : "misc");
			json.add("ingredient", ingredient.m_43942_());
			json.addProperty("result", ForgeRegistries.ITEMS.getKey(result).toString());
			json.addProperty("experience", experience);
			json.addProperty("cookingtime", cookingTime);
		}, criteria));
	}
}
