// Stand-in for Create's ProcessingRecipeBuilder: collects a processing recipe's parts and builds it; called members only.
package com.simibubi.create.content.processing.recipe;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import com.google.gson.JsonObject;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class ProcessingRecipeBuilder<T extends ProcessingRecipe<?>> {
    /** What a processing recipe is made of; json holds the recipe's own further fields. */
    public static class ProcessingRecipeParams {
        public final ResourceLocation id;
        public final NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
        public final List<ItemStack> results = new ArrayList<>();
        public int processingDuration;
        public JsonObject json = new JsonObject();

        public ProcessingRecipeParams(ResourceLocation id) { this.id = id; }
    }

    private final Function<ProcessingRecipeParams, T> factory;
    private final ProcessingRecipeParams params;

    public ProcessingRecipeBuilder(Function<ProcessingRecipeParams, T> factory, ResourceLocation id) { this.factory = factory; this.params = new ProcessingRecipeParams(id); }

    /** Sets the duration; the builder is handed back typed as its caller declares it. */
    @SuppressWarnings("unchecked")
    public <R extends ProcessingRecipe<?>> ProcessingRecipeBuilder<R> duration(int ticks) { params.processingDuration = ticks; return (ProcessingRecipeBuilder<R>) this; }
    public ProcessingRecipeBuilder<T> output(ItemStack stack) { params.results.add(stack); return this; }
    public T build() { return factory.apply(params); }
}
