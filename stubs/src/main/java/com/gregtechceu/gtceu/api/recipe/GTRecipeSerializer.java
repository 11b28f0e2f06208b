// Stand-in for GregTech CEu's GTRecipeSerializer: reads and writes machine recipes as their JSON; called members only.
package com.gregtechceu.gtceu.api.recipe;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;

public class GTRecipeSerializer implements RecipeSerializer<GTRecipe> {
    public static final GTRecipeSerializer SERIALIZER = new GTRecipeSerializer();

    @Override public GTRecipe m_6729_(ResourceLocation id, JsonObject json) { return new GTRecipe(id, GTRecipeType.byId(json.get("recipe_type").getAsString()), json); }
    @Override public GTRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) { return m_6729_(id, JsonParser.parseString(buffer.m_130277_()).getAsJsonObject()); }
    /**
     * Sends the whole JSON as one string; the library writes each recipe field in turn.
     */
    @Override public void m_6178_(FriendlyByteBuf buffer, GTRecipe recipe) { buffer.m_130070_(recipe.json.toString()); }
}
