// Stand-in for GregTech CEu's GTRecipe: a machine recipe of a type, kept as its JSON; called members only.
package com.gregtechceu.gtceu.api.recipe;

import com.google.gson.JsonObject;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public class GTRecipe implements Recipe<Container> {
    public final ResourceLocation id;
    public final GTRecipeType recipeType;
    public final JsonObject json;

    public GTRecipe(ResourceLocation id, GTRecipeType recipeType, JsonObject json) { this.id = id; this.recipeType = recipeType; this.json = json; }

    /** Machine recipes are matched by their machines, never by a plain container. */
    @Override public boolean m_5818_(Container container, Level level) { return false; }
    @Override public ItemStack m_5874_(Container container, RegistryAccess access) { return ItemStack.f_41583_; }
    @Override public boolean m_8004_(int width, int height) { return false; }
    @Override public ItemStack m_8043_(RegistryAccess access) { return ItemStack.f_41583_; }
    @Override public ResourceLocation m_6423_() { return id; }
    @Override public RecipeSerializer<?> m_7707_() { return GTRecipeSerializer.SERIALIZER; }
    @Override public RecipeType<?> m_6671_() { return recipeType; }
}
