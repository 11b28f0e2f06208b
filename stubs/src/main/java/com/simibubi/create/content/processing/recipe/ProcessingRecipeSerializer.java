// Stand-in for Create's ProcessingRecipeSerializer: reads processing recipes from JSON (ingredients, results, processingTime); called members only.
package com.simibubi.create.content.processing.recipe;

import java.util.function.Function;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;

public class ProcessingRecipeSerializer<T extends ProcessingRecipe<?>> implements RecipeSerializer<T> {
    private final Function<ProcessingRecipeBuilder.ProcessingRecipeParams, T> factory;

    public ProcessingRecipeSerializer(Function<ProcessingRecipeBuilder.ProcessingRecipeParams, T> factory) { this.factory = factory; }

    public T fromJson(ResourceLocation id, JsonObject json) {
        ProcessingRecipeBuilder.ProcessingRecipeParams params = new ProcessingRecipeBuilder.ProcessingRecipeParams(id);
        params.json = json;
        if (json.has("ingredients")) for (JsonElement ingredient : json.getAsJsonArray("ingredients")) params.ingredients.add(Ingredient.m_43917_(ingredient));
        if (json.has("results")) for (JsonElement result : json.getAsJsonArray("results")) params.results.add(ShapedRecipe.m_151274_(result.getAsJsonObject()));
        // Defaults to 100 ticks here; Create leaves the duration at 0 when processingTime is
        // absent.
        params.processingDuration = json.has("processingTime") ? json.get("processingTime").getAsInt() : 100;
        return factory.apply(params);
    }

    @Override public T m_6729_(ResourceLocation id, JsonObject json) { return fromJson(id, json); }
    /**
     * Reads the buffer as one JSON string, unlike Create, which reads the binary form that its
     * serializer writes.
     */
    @Override public T m_8005_(ResourceLocation id, FriendlyByteBuf buffer) { return fromJson(id, JsonParser.parseString(buffer.m_130277_()).getAsJsonObject()); }
    /** Processing recipes are not sent to clients here; nothing is written. */
    @Override public void m_6178_(FriendlyByteBuf buffer, T recipe) {}
}
