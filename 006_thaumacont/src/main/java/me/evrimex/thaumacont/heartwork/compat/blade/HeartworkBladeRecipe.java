/*
 * A shaped recipe that makes a blade from a blade: the result takes over the blade state (and
 * the Heartwork mark) of the first SlashBlade blade in the grid, so refining a blade into
 * another keeps what it had earned. Its JSON and network forms are the shaped recipe's.
 */
package me.evrimex.thaumacont.heartwork.compat.blade;

import com.google.gson.JsonObject;

import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;

public class HeartworkBladeRecipe extends ShapedRecipe {
    public HeartworkBladeRecipe(ShapedRecipe shape) {
        super(shape.m_6423_(), shape.m_6076_(), shape.m_245232_(), shape.getRecipeWidth(), shape.getRecipeHeight(), shape.m_7527_(), shape.m_8043_(null));
    }

    @Override
    public ItemStack m_5874_(CraftingContainer grid, RegistryAccess registries) {
        ItemStack result = super.m_5874_(grid, registries);
        for (int i = 0; i < grid.m_6643_(); i++) {
            ItemStack blade = grid.m_8020_(i);
            if (!(blade.m_41720_() instanceof ItemSlashBlade) || !blade.m_41782_()) continue;
            if (blade.m_41783_().m_128441_("bladeState")) result.m_41784_().m_128365_("bladeState", blade.m_41783_().m_128469_("bladeState").m_6426_());
            if (blade.m_41783_().m_128441_("HeartworkBlade")) result.m_41784_().m_128359_("HeartworkBlade", blade.m_41783_().m_128461_("HeartworkBlade"));
            break;
        }
        return result;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return BladeCompat.CRAFTING.get();
    }

    public static class Serializer implements RecipeSerializer<HeartworkBladeRecipe> {
        @Override
        public HeartworkBladeRecipe m_6729_(ResourceLocation id, JsonObject json) {
            return new HeartworkBladeRecipe(RecipeSerializer.f_44076_.m_6729_(id, json));
        }

        @Override
        public HeartworkBladeRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            return new HeartworkBladeRecipe(RecipeSerializer.f_44076_.m_8005_(id, buffer));
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, HeartworkBladeRecipe recipe) {
            RecipeSerializer.f_44076_.m_6178_(buffer, recipe);
        }
    }
}
