/*
 * Inscribes one part onto a focus on the crafting grid: a focal inscriber, an inscribed focus and
 * one part material give the focus with that part added when its design accepts it. The inscriber
 * is given back.
 */
package me.evrimex.thaumacont.futures.inscription;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public class InscriptionRecipe extends CustomRecipe {
    public InscriptionRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    /** The focus and part on the grid with an inscriber, or null when the grid holds anything else. */
    private static Object[] parts(CraftingContainer grid) {
        ItemStack focus = ItemStack.f_41583_;
        FocusPart part = null;
        int inscribers = 0, others = 0;
        for (int i = 0; i < grid.m_6643_(); i++) {
            ItemStack stack = grid.m_8020_(i);
            if (stack.m_41619_()) continue;
            if (stack.m_150930_(FocalArts.INSCRIBER.get())) inscribers++;
            else if (stack.m_41720_() instanceof InscribedFocus && focus.m_41619_()) focus = stack;
            else if (FocusPart.of(stack) != null && part == null) part = FocusPart.of(stack);
            else others++;
        }
        if (inscribers != 1 || others > 0 || focus.m_41619_() || part == null) return null;
        return ((InscribedFocus) focus.m_41720_()).accepts(focus, part) ? new Object[]{focus, part} : null;
    }

    @Override
    public boolean m_5818_(CraftingContainer grid, Level level) {
        return parts(grid) != null;
    }

    @Override
    public ItemStack m_5874_(CraftingContainer grid, RegistryAccess access) {
        Object[] found = parts(grid);
        if (found == null) return ItemStack.f_41583_;
        ItemStack result = ((ItemStack) found[0]).m_255036_(1);
        InscribedFocus.inscribe(result, (FocusPart) found[1]);
        return result;
    }

    @Override
    public NonNullList<ItemStack> m_7457_(CraftingContainer grid) {
        NonNullList<ItemStack> left = NonNullList.m_122780_(grid.m_6643_(), ItemStack.f_41583_);
        for (int i = 0; i < grid.m_6643_(); i++)
            if (grid.m_8020_(i).m_150930_(FocalArts.INSCRIBER.get())) left.set(i, grid.m_8020_(i).m_255036_(1));
        return left;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return width * height >= 3;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return FocalArts.INSCRIPTION.get();
    }
}
