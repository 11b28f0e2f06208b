// Stand-in for AE2's MenuLocators: the places a menu host can be, and how the open packet carries them; called members only.
package appeng.menu.locator;

import appeng.items.tools.powered.WirelessTerminalItem;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class MenuLocators {
    /** A host item in that slot of the player's inventory. */
    public static MenuLocator forInventorySlot(int slot) { return new InventorySlot(slot); }

    /** Writes the locator into a menu's open packet, so the client finds the same host on its own player. */
    public static void writeToPacket(FriendlyByteBuf buffer, MenuLocator locator) {
        if (!(locator instanceof InventorySlot inventorySlot)) throw new IllegalArgumentException("Cannot write menu locator " + locator);
        buffer.m_130130_(inventorySlot.slot());
    }

    /** The locator that writeToPacket wrote. */
    public static MenuLocator readFromPacket(FriendlyByteBuf buffer) { return forInventorySlot(buffer.m_130242_()); }

    private record InventorySlot(int slot) implements MenuLocator {
        @Override
        public <T> T locate(Player player, Class<T> hostInterface) {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            Object host = stack.m_41720_() instanceof WirelessTerminalItem item ? item.getMenuHost(player, slot, stack, null) : null;
            return hostInterface.isInstance(host) ? hostInterface.cast(host) : null;
        }
    }

    private MenuLocators() {
    }
}
