/*
 * Binding a terra cast gem in the crafting grid: an inert terra cast gem and an ender pearl give
 * the charged gem.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * A shapeless crafting recipe: the grid must hold exactly one inert terra gem and one ender pearl,
 * in any slots, with nothing else. Assembly then gives one charged terra gem.
 */
public class TerraGemRecipe extends CustomRecipe {
    public TerraGemRecipe(ResourceLocation id, CraftingBookCategory category) { super(id, category); }

    /**
     * Counts gems and pearls over every slot and skips empty ones. Any other item ends the check
     * with false.
     */
    @Override public boolean m_5818_(CraftingContainer grid, Level level) {
        int gems = 0, pearls = 0;
        for (int i = 0; i < grid.m_6643_(); i++) {
            ItemStack stack = grid.m_8020_(i);
            if (stack.m_41619_()) continue;
            if (stack.m_150930_(ConciliumGems.TERRA_INERT.get())) gems++;
            else if (stack.m_150930_(Items.f_42584_)) pearls++;
            else return false;
        }
        // Exactly one of each is needed. Two pearls, or a gem with no pearl, fail.
        return gems == 1 && pearls == 1;
    }

    /**
     * The grid is ignored and a new charged gem is always returned, relying on m_5818_ having
     * checked the contents.
     */
    @Override public ItemStack m_5874_(CraftingContainer grid, RegistryAccess registries) { return new ItemStack(ConciliumGems.TERRA.get()); }
    /**
     * Needs at least two slots, one for each ingredient.
     */
    @Override public boolean m_8004_(int width, int height) { return width * height >= 2; }
    /**
     * Shares ConciliumGems.COMBINE as its serializer instead of having its own.
     */
    @Override public RecipeSerializer<?> m_7707_() { return ConciliumGems.COMBINE.get(); }
}
