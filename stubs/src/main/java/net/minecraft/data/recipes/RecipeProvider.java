// Stand-in for Minecraft's RecipeProvider: runs buildRecipes and writes each recipe and its unlock advancement as JSON.
package net.minecraft.data.recipes;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class RecipeProvider implements DataProvider {
	protected final PackOutput.PathProvider f_244143_;
	protected final PackOutput.PathProvider f_244504_;

	public RecipeProvider(PackOutput output) {
		this.f_244143_ = output.m_245269_(PackOutput.Target.DATA_PACK, "recipes");
		this.f_244504_ = output.m_245269_(PackOutput.Target.DATA_PACK, "advancements");
	}

	@Override
	public CompletableFuture<?> m_213708_(CachedOutput output) {
		Set<net.minecraft.resources.ResourceLocation> ids = new HashSet<>();
		List<CompletableFuture<?>> futures = new ArrayList<>();
		m_245200_(recipe -> {
			if (!ids.add(recipe.m_6445_()))
				throw new IllegalStateException("Duplicate recipe " + recipe.m_6445_());
			futures.add(DataProvider.m_253162_(output, recipe.m_125966_(), f_244143_.m_245731_(recipe.m_6445_())));
			if (recipe.m_5860_() != null)
				futures.add(DataProvider.m_253162_(output, recipe.m_5860_(), f_244504_.m_245731_(recipe.m_6448_())));
		});
		return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
	}

	protected abstract void m_245200_(Consumer<FinishedRecipe> writer);

	protected static InventoryChangeTrigger.TriggerInstance m_125977_(ItemLike item) {
		return new InventoryChangeTrigger.TriggerInstance("items", ForgeRegistries.ITEMS.getKey(item.m_5456_()).toString());
	}

	protected static InventoryChangeTrigger.TriggerInstance m_206406_(TagKey<Item> tag) {
		return new InventoryChangeTrigger.TriggerInstance("tag", tag.f_203868_().toString());
	}

	@Override
	public String m_6055_() {
		return "Recipes";
	}

	/** An ingredient of one vanilla item, written by id. */
	private static net.minecraft.world.item.crafting.Ingredient vanilla(String path) {
		com.google.gson.JsonObject json = new com.google.gson.JsonObject();
		json.addProperty("item", "minecraft:" + path);
		return new net.minecraft.world.item.crafting.Ingredient(new net.minecraft.world.item.ItemStack[0]) {
			@Override
			public com.google.gson.JsonElement m_43942_() {
				return json;
			}
		};
	}

	/** planksFromLogs */
	protected static void m_257424_(Consumer<FinishedRecipe> writer, ItemLike planks, TagKey<Item> logs, int count) {
		// Vanilla also puts this recipe in the planks group, which this stub builder cannot set.
		ShapelessRecipeBuilder.m_246517_(RecipeCategory.BUILDING_BLOCKS, planks, count).m_206419_(logs).m_126132_("has_log", m_206406_(logs)).m_176498_(writer);
	}

	/** woodFromLogs */
	protected static void m_126002_(Consumer<FinishedRecipe> writer, ItemLike wood, ItemLike log) {
		// Vanilla adds the bark group, which this stub leaves out.
		ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, wood, 3).m_126127_('#', log).m_126130_("##").m_126130_("##").m_126132_("has_log", m_125977_(log)).m_176498_(writer);
	}

	/** fenceBuilder */
	protected static RecipeBuilder m_176678_(ItemLike fence, net.minecraft.world.item.crafting.Ingredient planks) {
		return ShapedRecipeBuilder.m_246608_(RecipeCategory.DECORATIONS, fence, 3).m_126124_('W', planks).m_126124_('#', vanilla("stick")).m_126130_("W#W").m_126130_("W#W");
	}

	/** fenceGateBuilder */
	protected static RecipeBuilder m_176684_(ItemLike gate, net.minecraft.world.item.crafting.Ingredient planks) {
		return ShapedRecipeBuilder.m_245327_(RecipeCategory.REDSTONE, gate).m_126124_('#', vanilla("stick")).m_126124_('W', planks).m_126130_("#W#").m_126130_("#W#");
	}

	/** doorBuilder */
	protected static RecipeBuilder m_176670_(ItemLike door, net.minecraft.world.item.crafting.Ingredient planks) {
		return ShapedRecipeBuilder.m_246608_(RecipeCategory.REDSTONE, door, 3).m_126124_('#', planks).m_126130_("##").m_126130_("##").m_126130_("##");
	}

	/** trapdoorBuilder */
	protected static RecipeBuilder m_176720_(ItemLike trapdoor, net.minecraft.world.item.crafting.Ingredient planks) {
		return ShapedRecipeBuilder.m_246608_(RecipeCategory.REDSTONE, trapdoor, 2).m_126124_('#', planks).m_126130_("###").m_126130_("###");
	}

	/** buttonBuilder */
	protected static RecipeBuilder m_176658_(ItemLike button, net.minecraft.world.item.crafting.Ingredient planks) {
		return ShapelessRecipeBuilder.m_245498_(RecipeCategory.REDSTONE, button).m_126184_(planks);
	}

	/** signBuilder */
	protected static RecipeBuilder m_176726_(ItemLike sign, net.minecraft.world.item.crafting.Ingredient planks) {
		return ShapedRecipeBuilder.m_246608_(RecipeCategory.DECORATIONS, sign, 3).m_126124_('#', planks).m_126124_('X', vanilla("stick")).m_126130_("###").m_126130_("###").m_126130_(" X ");
	}

	/** pressurePlate */
	protected static void m_176690_(Consumer<FinishedRecipe> writer, ItemLike plate, ItemLike planks) {
		// Vanilla names this criterion has_ plus the planks' item path rather than has_planks.
		ShapedRecipeBuilder.m_245327_(RecipeCategory.REDSTONE, plate).m_126127_('#', planks).m_126130_("##").m_126132_("has_planks", m_125977_(planks)).m_176498_(writer);
	}

	/** hangingSign */
	protected static void m_246977_(Consumer<FinishedRecipe> writer, ItemLike sign, ItemLike strippedLog) {
		// Vanilla also sets the hanging_sign group, which this stub leaves out.
		ShapedRecipeBuilder.m_246608_(RecipeCategory.DECORATIONS, sign, 6).m_126124_('X', vanilla("chain")).m_126127_('#', strippedLog).m_126130_("X X").m_126130_("###").m_126130_("###")
				.m_126132_("has_stripped_logs", m_125977_(strippedLog)).m_176498_(writer);
	}

	/** woodenBoat */
	protected static void m_126021_(Consumer<FinishedRecipe> writer, ItemLike boat, ItemLike planks) {
		// Vanilla unlocks the boat on entering water and sets the boat group, whereas here the
		// in_water criterion is met by holding the planks.
		ShapedRecipeBuilder.m_245327_(RecipeCategory.TRANSPORTATION, boat).m_126127_('#', planks).m_126130_("# #").m_126130_("###").m_126132_("in_water", m_125977_(planks)).m_176498_(writer);
	}

	/** chestBoat */
	protected static void m_236371_(Consumer<FinishedRecipe> writer, ItemLike chestBoat, ItemLike boat) {
		ShapelessRecipeBuilder.m_245498_(RecipeCategory.TRANSPORTATION, chestBoat).m_126184_(vanilla("chest")).m_126209_(boat).m_126132_("has_boat", m_125977_(boat)).m_176498_(writer);
	}
}
