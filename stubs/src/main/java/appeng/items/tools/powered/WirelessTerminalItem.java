// Stand-in for AE2's WirelessTerminalItem: a terminal item linked to a network's access point, opening its menu from the inventory; called members only.
package appeng.items.tools.powered;

import appeng.api.implementations.menuobjects.ItemMenuHost;
import appeng.api.networking.IGrid;
import appeng.api.upgrades.IUpgradeInventory;
import appeng.api.upgrades.UpgradeInventories;
import appeng.me.Grid;
import appeng.menu.MenuOpener;
import appeng.menu.locator.MenuLocators;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class WirelessTerminalItem extends Item {
    public WirelessTerminalItem(Item.Properties properties) {
        super(properties.m_41487_(1));
    }

    /** The menu that the terminal opens. */
    public abstract MenuType<?> getMenuType();

    /** The network whose access point the terminal is linked to, null when none is. */
    public IGrid getLinkedGrid(ItemStack stack, Level level, Player player) { return Grid.linked(stack); }

    /** The host of the terminal's menu. */
    public ItemMenuHost getMenuHost(Player player, int inventorySlot, ItemStack stack, BlockPos pos) {
        return new ItemMenuHost(player, inventorySlot, stack);
    }

    /** The terminal's two upgrade card slots. */
    public IUpgradeInventory getUpgrades(ItemStack stack) { return UpgradeInventories.forItem(stack, 2); }

    /** Opens the terminal's menu from that inventory slot, on the server. */
    protected boolean openFromInventory(Player player, int inventorySlot, boolean returningFromSubmenu) {
        return player.m_150109_().m_8020_(inventorySlot).m_41720_() == this
                && MenuOpener.open(getMenuType(), player, MenuLocators.forInventorySlot(inventorySlot));
    }

    /** Using the terminal in the main hand opens it. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_ && hand == InteractionHand.MAIN_HAND) openFromInventory(player, player.m_150109_().f_35977_, false);
        return InteractionResultHolder.m_19090_(stack);
    }
}
