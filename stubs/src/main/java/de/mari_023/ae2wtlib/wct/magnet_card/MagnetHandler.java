// Stand-in for ae2wtlib's MagnetHandler: the magnet card of a wireless terminal, its mode in the terminal's tag and
// the pull of nearby items; called members only.
package de.mari_023.ae2wtlib.wct.magnet_card;

import appeng.items.tools.powered.WirelessTerminalItem;
import de.mari_023.ae2wtlib.AE2wtlib;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

public final class MagnetHandler {
    public static void saveMagnetMode(ItemStack terminal, MagnetMode mode) {
        terminal.m_41784_().m_128344_("magnet_settings", (byte) mode.getId());
    }

    /** NO_CARD unless a magnet card is installed, else the stored mode. */
    public static MagnetMode getMagnetMode(ItemStack terminal) {
        if (!(terminal.m_41720_() instanceof WirelessTerminalItem item) || AE2wtlib.MAGNET_CARD == null
                || !item.getUpgrades(terminal).isInstalled(AE2wtlib.MAGNET_CARD)) return MagnetMode.NO_CARD;
        return MagnetMode.fromByte(terminal.m_41784_().m_128445_("magnet_settings"));
    }

    /** With the magnet on, items within 16 blocks are picked up into the player's inventory. */
    public static void handle(ServerPlayer player, ItemStack terminal) {
        if (!getMagnetMode(terminal).magnet()) return;
        for (ItemEntity item : player.m_9236_().m_45976_(ItemEntity.class, player.m_20191_().m_82400_(16))) {
            ItemStack stack = item.m_32055_();
            if (player.m_150109_().m_36054_(stack) && stack.m_41619_()) item.m_146870_();
        }
    }

    private MagnetHandler() {
    }
}
