// Stand-in for AE2's MenuLocators: the places a menu host can be; called members only.
package appeng.menu.locator;

import appeng.items.tools.powered.WirelessTerminalItem;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class MenuLocators {
    /** A host item in that slot of the player's inventory. */
    public static MenuLocator forInventorySlot(int slot) {
        return new MenuLocator() {
            @Override
            public <T> T locate(Player player, Class<T> hostInterface) {
                ItemStack stack = player.m_150109_().m_8020_(slot);
                Object host = stack.m_41720_() instanceof WirelessTerminalItem item ? item.getMenuHost(player, slot, stack, null) : null;
                return hostInterface.isInstance(host) ? hostInterface.cast(host) : null;
            }
        };
    }

    private MenuLocators() {
    }
}
