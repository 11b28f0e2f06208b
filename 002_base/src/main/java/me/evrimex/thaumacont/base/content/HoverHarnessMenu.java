/* SKELETON */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class HoverHarnessMenu extends AbstractContainerMenu {
    public HoverHarnessMenu(int id) { super(null, id); }
    @Override public boolean m_6875_(Player player) { return true; }
    @Override public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }
}
