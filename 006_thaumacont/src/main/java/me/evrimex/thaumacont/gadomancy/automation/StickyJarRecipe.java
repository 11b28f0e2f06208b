/*
 * Makes a jar sticky: the recipe's jar with a slime ball directly below it, anywhere in the grid,
 * and nothing else. The result is the same jar, contents, label and name kept, marked with
 * "isStickyJar"; a jar that is sticky already does not match.
 */
package me.evrimex.thaumacont.gadomancy.automation;

import com.google.gson.JsonObject;

import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public class StickyJarRecipe extends CustomRecipe {
    private final Ingredient jar;

    public StickyJarRecipe(ResourceLocation id, Ingredient jar) {
        super(id, CraftingBookCategory.MISC);
        this.jar = jar;
    }

    /** The grid index of the jar that the recipe would make sticky, or -1. */
    private int jarSlot(CraftingContainer grid) {
        int found = -1, filled = 0;
        for (int i = 0; i < grid.m_6643_(); i++) {
            if (grid.m_8020_(i).m_41619_()) continue;
            filled++;
            if (jar.test(grid.m_8020_(i))) found = i;
        }
        int below = found + grid.m_39347_();
        if (found < 0 || filled != 2 || below >= grid.m_6643_() || !grid.m_8020_(below).m_150930_(Items.f_42518_)) return -1;
        return StickyJars.sticky(grid.m_8020_(found)) ? -1 : found;
    }

    @Override public boolean m_5818_(CraftingContainer grid, Level level) { return jarSlot(grid) >= 0; }
    public boolean matches(CraftingContainer grid, Level level) { return m_5818_(grid, level); }
    @Override public ItemStack m_5874_(CraftingContainer grid, RegistryAccess access) {
        int slot = jarSlot(grid);
        if (slot < 0) return ItemStack.f_41583_;
        ItemStack result = grid.m_8020_(slot).m_255036_(1);
        result.m_41784_().m_128379_("isStickyJar", true);
        return result;
    }
    public ItemStack assemble(CraftingContainer grid, RegistryAccess access) { return m_5874_(grid, access); }
    @Override public boolean m_8004_(int width, int height) { return height >= 2; }
    @Override public RecipeSerializer<?> m_7707_() { return Gadomancy.STICKY_RECIPE.get(); }

    public static class Serializer implements RecipeSerializer<StickyJarRecipe> {
        @Override public StickyJarRecipe m_6729_(ResourceLocation id, JsonObject json) { return new StickyJarRecipe(id, Ingredient.m_43917_(json.get("jar"))); }
        @Override public StickyJarRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) { return new StickyJarRecipe(id, Ingredient.m_43940_(buffer)); }
        @Override public void m_6178_(FriendlyByteBuf buffer, StickyJarRecipe recipe) { recipe.jar.m_43923_(buffer); }
    }
}
