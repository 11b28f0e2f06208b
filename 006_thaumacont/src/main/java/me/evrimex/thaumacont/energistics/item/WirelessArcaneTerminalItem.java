/*
 * The wireless arcane terminal: an AE2 wireless terminal that opens the arcane terminal menu. Its
 * host keeps the workstation (grid and wand) in the terminal's own tag. With the wireless feature
 * off it opens nothing.
 */
package me.evrimex.thaumacont.energistics.item;

import appeng.api.implementations.menuobjects.ItemMenuHost;
import appeng.items.tools.powered.WirelessTerminalItem;
import appeng.menu.locator.MenuLocator;
import appeng.menu.locator.MenuLocators;

import me.evrimex.thaumacont.energistics.RevivalFeatures;
import me.evrimex.thaumacont.energistics.crafting.PortableArcaneHost;
import me.evrimex.thaumacont.energistics.crafting.WorkMenu;
import me.evrimex.thaumacont.energistics.crafting.Workstation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class WirelessArcaneTerminalItem extends WirelessTerminalItem {
    public WirelessArcaneTerminalItem() {
        super(new Item.Properties());
    }

    @Override
    public MenuType<?> getMenuType() {
        return WorkMenu.TERMINAL.get();
    }

    @Override
    public ItemMenuHost getMenuHost(Player player, int slot, ItemStack stack, BlockPos pos) {
        return RevivalFeatures.wireless() ? new Host(player, slot, stack) : null;
    }

    /** The terminal in an inventory slot, its workstation saved back into its tag on each change. */
    static final class Host extends ItemMenuHost implements PortableArcaneHost {
        private final Workstation work = new Workstation(this);
        private boolean ready;

        Host(Player player, int slot, ItemStack stack) {
            super(player, slot, stack);
            work.load(stack.m_41784_());
            ready = true;
        }

        @Override public Workstation workstation() { return work; }

        @Override
        public void markWorkChanged() {
            if (ready && !isClientSide()) work.save(getItemStack().m_41784_());
        }

        @Override public boolean removed() { return !stillValid() || (!isClientSide() && !active()); }

        @Override public MenuLocator locator() { return MenuLocators.forInventorySlot(getSlot()); }
    }
}
