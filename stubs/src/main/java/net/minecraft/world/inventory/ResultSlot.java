// Stand-in for Minecraft's ResultSlot: the output slot of a crafting grid, which takes no items put in; called members only.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ResultSlot extends Slot {
    public ResultSlot(Player player, CraftingContainer craftSlots, Container container, int slot, int x, int y) { super(container, slot, x, y); }

    @Override public boolean m_5857_(ItemStack stack) { return false; }
}
