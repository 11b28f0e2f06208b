/*
 * What an arcane craft leaves in each of the nine grid slots: the recipe's remainders for that
 * grid, one entry per slot.
 */
package me.evrimex.thaumacont.energistics.crafting;

import me.evrimex.thaumacont.base.content.ArcaneRecipe;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public final class CraftRemainders {
    /** The remainders of crafting result from grid, indexed by grid slot. */
    public static NonNullList<ItemStack> all(ArcaneRecipe recipe, CraftGrid grid, ItemStack result) {
        NonNullList<ItemStack> slots = NonNullList.m_122780_(9, ItemStack.f_41583_);
        NonNullList<ItemStack> left = recipe.m_7457_(grid);
        for (int i = 0; i < Math.min(9, left.size()); i++) slots.set(i, left.get(i));
        return slots;
    }

    private CraftRemainders() {
    }
}
