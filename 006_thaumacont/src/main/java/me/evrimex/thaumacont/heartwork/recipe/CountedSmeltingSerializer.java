/*
 * Reads smelting recipes whose result is an {"item", "count"} object, so one smelt can give more
 * than one item; the network form is the vanilla smelting serializer's, which carries the stack
 * with its count.
 */
package me.evrimex.thaumacont.heartwork.recipe;

import com.google.gson.JsonObject;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.SmeltingRecipe;

public class CountedSmeltingSerializer implements RecipeSerializer<SmeltingRecipe> {
    private static final RecipeSerializer<SmeltingRecipe> VANILLA = RecipeSerializer.f_44091_;

    @Override
    public SmeltingRecipe m_6729_(ResourceLocation id, JsonObject json) {
        return new SmeltingRecipe(id, GsonHelper.m_13851_(json, "group", ""), CookingBookCategory.MISC,
                Ingredient.m_43917_(json.get("ingredient")), ShapedRecipe.m_151274_(GsonHelper.m_13930_(json, "result")),
                GsonHelper.m_13820_(json, "experience", 0.0F), GsonHelper.m_13824_(json, "cookingtime", 200));
    }

    @Override
    public SmeltingRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
        return VANILLA.m_8005_(id, buffer);
    }

    @Override
    public void m_6178_(FriendlyByteBuf buffer, SmeltingRecipe recipe) {
        VANILLA.m_6178_(buffer, recipe);
    }
}
