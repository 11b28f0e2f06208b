/*
 * A free-standing 3x3 crafting grid, tied to no menu of a screen: patterns encode, decode and test
 * their arcane recipes against it. A bare menu with no slots takes the grid's change notices.
 */
package me.evrimex.thaumacont.energistics.crafting;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;

public final class CraftGrid extends TransientCraftingContainer {
    public CraftGrid() {
        super(new AbstractContainerMenu(null, -1) {
            @Override public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }
            @Override public boolean m_6875_(Player player) { return false; }
        }, 3, 3);
    }
}
