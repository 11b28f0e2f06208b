// Stand-in for ae2wtlib's IUniversalWirelessTerminalItem: a wireless terminal that the universal terminal can hold; called members only.
package de.mari_023.ae2wtlib.terminal;

import appeng.api.implementations.menuobjects.ItemMenuHost;
import appeng.menu.MenuOpener;
import appeng.menu.locator.MenuLocator;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

public interface IUniversalWirelessTerminalItem {
    MenuType<?> getMenuType(ItemStack stack);

    ItemMenuHost getMenuHost(Player player, int inventorySlot, ItemStack stack, BlockPos pos);

    /** Opens the terminal's menu for the stack at that place; false when it could not be opened. */
    default boolean tryOpen(Player player, MenuLocator locator, ItemStack stack, boolean returningFromSubmenu) {
        return !stack.m_41619_() && MenuOpener.open(getMenuType(stack), player, locator);
    }
}
