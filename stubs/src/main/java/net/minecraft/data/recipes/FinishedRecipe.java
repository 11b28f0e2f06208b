// Stand-in for Minecraft's FinishedRecipe: a built recipe that writes itself as JSON.
package net.minecraft.data.recipes;

import java.util.HashMap;
import java.util.Map;
import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.registries.ForgeRegistries;

public interface FinishedRecipe {
	/** The vanilla serializers that no registry here holds, by the type id they write. */
	Map<RecipeSerializer<?>, String> VANILLA_TYPES = new HashMap<>(Map.of(RecipeSerializer.f_44076_, "minecraft:crafting_shaped", RecipeSerializer.f_44077_, "minecraft:crafting_shapeless"));

	void m_7917_(JsonObject json);

	default JsonObject m_125966_() {
		JsonObject json = new JsonObject();
		ResourceLocation registered = ForgeRegistries.RECIPE_SERIALIZERS.getKey(m_6637_());
		json.addProperty("type", registered != null ? registered.toString() : VANILLA_TYPES.get(m_6637_()));
		m_7917_(json);
		return json;
	}

	ResourceLocation m_6445_();

	RecipeSerializer<?> m_6637_();

	JsonObject m_5860_();

	ResourceLocation m_6448_();
}
