/*
 * The magic box's menu: its 27 slots in three rows above the player's inventory. The client
 * builds it over an empty container of the same size, which the server's slot updates fill.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class MagicBoxMenu extends DeviceSlotsMenu {
    public static final int SLOTS = 27;

    public MagicBoxMenu(int id, Inventory inventory, FriendlyByteBuf data) { this(id, inventory, new SimpleContainer(SLOTS)); }
    public MagicBoxMenu(int id, Inventory inventory, Container box) {
        super(TCArcane.MAGIC_BOX_MENU.get(), id, box);
        m_38869_(box, SLOTS);
        box.m_5856_(inventory.f_35978_);
        addDeviceGrid(0, 9, 3, 8, 18);
        addPlayerSlots(inventory, 84);
    }
    @Override public void m_6877_(net.minecraft.world.entity.player.Player player) { super.m_6877_(player); device.m_5785_(player); }
}
