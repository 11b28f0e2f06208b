/*
 * Wraps a blade: one SlashBlade blade with one wrapping (the recipe's "wrapping" ingredient) and
 * nothing else gives a wrapped blade that holds it.
 */
package me.evrimex.thaumacont.heartwork.compat.blade;

import com.google.gson.JsonObject;

import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * The recipe has no fixed shape: matching and the result both come from one scan of the grid in
 * m_5874_, so the two always agree.
 */
public class WrapBladeRecipe extends CustomRecipe {
    /**
     * This is the only data the recipe holds: it is read from the JSON "wrapping" key, and it is
     * all that the serializer writes to or reads from the network.
     */
    private final Ingredient wrapping;

    public WrapBladeRecipe(ResourceLocation id, Ingredient wrapping) {
        super(id, CraftingBookCategory.EQUIPMENT);
        this.wrapping = wrapping;
    }

    @Override
    public boolean m_5818_(CraftingContainer grid, Level level) {
        // Matching runs the full build with null registries and checks only whether the result is
        // non-empty; this holds because the build never reads the registries.
        return !m_5874_(grid, null).m_41619_();
    }

    @Override
    public ItemStack m_5874_(CraftingContainer grid, RegistryAccess registries) {
        ItemStack blade = ItemStack.f_41583_;
        int wraps = 0;
        for (int i = 0; i < grid.m_6643_(); i++) {
            ItemStack stack = grid.m_8020_(i);
            if (stack.m_41619_()) continue;
            // Empty slots are skipped and the first blade is kept. A second blade falls through to
            // the wrapping test and, failing that, ends the match with an empty stack, as does any
            // other item.
            if (stack.m_41720_() instanceof ItemSlashBlade && blade.m_41619_()) blade = stack;
            else if (wrapping.test(stack)) wraps++;
            else return ItemStack.f_41583_;
        }
        // Exactly one blade and exactly one wrapping are needed: a blade with two wrappings counts
        // wraps = 2 and gives an empty stack.
        return blade.m_41619_() || wraps != 1 ? ItemStack.f_41583_ : WrappedBladeItem.wrap(blade);
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // The grid needs at least two slots, one for the blade and one for the wrapping, so a 1 by
        // 1 grid is refused.
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return BladeCompat.WRAPPING.get();
    }

    public static class Serializer implements RecipeSerializer<WrapBladeRecipe> {
        @Override
        public WrapBladeRecipe m_6729_(ResourceLocation id, JsonObject json) {
            return new WrapBladeRecipe(id, Ingredient.m_43917_(json.get("wrapping")));
        }

        @Override
        public WrapBladeRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            return new WrapBladeRecipe(id, Ingredient.m_43940_(buffer));
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, WrapBladeRecipe recipe) {
            // The write side must mirror m_8005_, which reads the ingredient alone, so nothing
            // else may be written here.
            recipe.wrapping.m_43923_(buffer);
        }
    }
}
