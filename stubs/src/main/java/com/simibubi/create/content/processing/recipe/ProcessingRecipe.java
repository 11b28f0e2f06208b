// Stand-in for Create's ProcessingRecipe: a machine recipe of ingredients, results and a duration; called members only.
package com.simibubi.create.content.processing.recipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;

public abstract class ProcessingRecipe<C extends Container> implements Recipe<C> {
    protected final ResourceLocation id;
    protected final NonNullList<Ingredient> ingredients;
    protected final List<ItemStack> results;
    protected final int processingDuration;

    protected ProcessingRecipe(ProcessingRecipeBuilder.ProcessingRecipeParams params) {
        this.id = params.id; this.ingredients = params.ingredients; this.results = params.results; this.processingDuration = params.processingDuration;
    }

    /**
     * Both limits are fixed here; in Create they are abstract and each recipe type sets its own.
     */
    protected int getMaxInputCount() { return 1; }

    protected int getMaxOutputCount() { return 4; }

    /** Copies of the results, as many as the recipe may give. */
    public List<ItemStack> rollResults() {
        List<ItemStack> rolled = new ArrayList<>();
        // Results carry no chance here, so every result is copied up to getMaxOutputCount; Create
        // rolls each output's chance and drops the empty rolls.
        for (ItemStack result : results) if (rolled.size() < getMaxOutputCount()) rolled.add(result.m_41777_());
        return rolled;
    }

    public int getProcessingDuration() { return processingDuration; }

    @Override public NonNullList<Ingredient> m_7527_() { return ingredients; }
    @Override public boolean m_5818_(C container, Level level) { return !ingredients.isEmpty() && ingredients.get(0).test(container.m_8020_(0)); }
    @Override public ItemStack m_5874_(C container, RegistryAccess access) { return m_8043_(access); }
    @Override public boolean m_8004_(int width, int height) { return true; }
    @Override public ItemStack m_8043_(RegistryAccess access) { return results.isEmpty() ? ItemStack.f_41583_ : results.get(0).m_41777_(); }
    @Override public ResourceLocation m_6423_() { return id; }
}
