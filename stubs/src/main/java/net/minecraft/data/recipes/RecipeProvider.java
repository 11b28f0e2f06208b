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
}
