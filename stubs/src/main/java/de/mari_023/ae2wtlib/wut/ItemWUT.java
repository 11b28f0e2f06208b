// Stand-in for ae2wtlib's ItemWUT: the universal wireless terminal, which opens the terminal it is set to (under its
// tag's "currentTerminal", else the first one registered with WUTHandler) through that terminal's opener and host.
package de.mari_023.ae2wtlib.wut;

import appeng.api.implementations.menuobjects.ItemMenuHost;
import appeng.items.tools.powered.WirelessTerminalItem;
import appeng.menu.locator.MenuLocators;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemWUT extends WirelessTerminalItem {
    public ItemWUT() {
        super(new Item.Properties());
    }

    private static WUTHandler.Terminal current(ItemStack stack) {
        WUTHandler.Terminal set = stack.m_41782_() ? WUTHandler.TERMINALS.get(stack.m_41783_().m_128461_("currentTerminal")) : null;
        return set != null || WUTHandler.TERMINALS.isEmpty() ? set : WUTHandler.TERMINALS.values().iterator().next();
    }

    @Override
    public MenuType<?> getMenuType() {
        return WUTHandler.TERMINALS.isEmpty() ? null : WUTHandler.TERMINALS.values().iterator().next().menuType();
    }

    @Override
    public ItemMenuHost getMenuHost(Player player, int inventorySlot, ItemStack stack, BlockPos pos) {
        WUTHandler.Terminal terminal = current(stack);
        return terminal == null ? null : terminal.hostFactory().create(player, inventorySlot, stack,
                (p, subMenu) -> openFromInventory(p, inventorySlot, true));
    }

    @Override
    protected boolean openFromInventory(Player player, int inventorySlot, boolean returningFromSubmenu) {
        ItemStack stack = player.m_150109_().m_8020_(inventorySlot);
        WUTHandler.Terminal terminal = current(stack);
        return stack.m_41720_() == this && terminal != null
                && terminal.open().tryOpen(player, MenuLocators.forInventorySlot(inventorySlot), stack, returningFromSubmenu);
    }
}
