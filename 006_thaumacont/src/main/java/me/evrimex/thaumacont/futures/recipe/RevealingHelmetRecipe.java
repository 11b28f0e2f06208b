/*
 * A shapeless recipe that turns a Botania helmet into its revealing version and keeps the helmet's
 * tag (enchantments, damage, names) on the result, as an upgrade should.
 */
package me.evrimex.thaumacont.futures.recipe;

import com.google.gson.JsonObject;

import me.evrimex.thaumacont.futures.FutureRecipes;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapelessRecipe;

/**
 * A shapeless recipe whose result takes the tag of the first armor piece on the grid, on top of
 * the normal shapeless match. The nested Serializer reads and writes plain shapeless data and
 * rewraps each parsed recipe in this class, so the recipe's serializer is this class's.
 */
public class RevealingHelmetRecipe extends ShapelessRecipe {
    public RevealingHelmetRecipe(ResourceLocation id, String group, CraftingBookCategory category, ItemStack result, NonNullList<Ingredient> ingredients) {
        super(id, group, category, result, ingredients);
    }

    @Override
    public ItemStack m_5874_(CraftingContainer grid, RegistryAccess registries) {
        // super returns a copy of the configured result; its tag is then replaced wholesale, not
        // merged.
        ItemStack result = super.m_5874_(grid, registries);
        for (int i = 0; i < grid.m_6643_(); i++) {
            ItemStack stack = grid.m_8020_(i);
            // Only the first ArmorItem that has a tag counts; untagged armor is passed over, and
            // with none the result keeps its own tag.
            if (stack.m_41720_() instanceof ArmorItem && stack.m_41783_() != null) {
                // The tag is copied, so the result does not share it with the grid stack.
                result.m_41751_(stack.m_41783_().m_6426_());
                break;
            }
        }
        return result;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return FutureRecipes.REVEALING_HELMET.get();
    }

    public static class Serializer implements RecipeSerializer<RevealingHelmetRecipe> {
        private static final ShapelessRecipe.Serializer SHAPELESS = new ShapelessRecipe.Serializer();

        /**
         * Rebuilds the recipe from the parsed shapeless recipe's id, group, category, result and
         * ingredients; null is passed as the registry access when reading the result.
         */
        private static RevealingHelmetRecipe of(ShapelessRecipe recipe) {
            return new RevealingHelmetRecipe(recipe.m_6423_(), recipe.m_6076_(), recipe.m_245232_(), recipe.m_8043_(null), recipe.m_7527_());
        }

        @Override
        public RevealingHelmetRecipe m_6729_(ResourceLocation id, JsonObject json) {
            return of(SHAPELESS.m_6729_(id, json));
        }

        @Override
        public RevealingHelmetRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            return of(SHAPELESS.m_8005_(id, buffer));
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, RevealingHelmetRecipe recipe) {
            // Written as plain shapeless data, which the client reads back through m_8005_ and of,
            // so both sides build the same recipe.
            SHAPELESS.m_6178_(buffer, recipe);
        }
    }
}
