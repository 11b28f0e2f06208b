// Stand-in for Create's CrushingRecipe: what crushing wheels make of an item; called members only.
package com.simibubi.create.content.kinetics.crusher;

import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeBuilder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.items.wrapper.RecipeWrapper;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Extends ProcessingRecipe directly; in Create it extends AbstractCrushingRecipe, which milling
 * shares.
 */
public class CrushingRecipe extends ProcessingRecipe<RecipeWrapper> {
    public static final RecipeType<CrushingRecipe> TYPE = RecipeType.simple(new ResourceLocation("create", "crushing"));

    public CrushingRecipe(ProcessingRecipeBuilder.ProcessingRecipeParams params) { super(params); }

    @Override public RecipeSerializer<?> m_7707_() { return ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation("create", "crushing")); }
    @Override public RecipeType<?> m_6671_() { return TYPE; }
}
