/*
 * The traveling trunk's menu: the trunk's 27 slots in three rows above the player's inventory,
 * open while the trunk lives and stays within reach.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class TravelingTrunkMenu extends DeviceSlotsMenu {
    public static final int SLOTS = 27;
    private final Entity trunk;

    public TravelingTrunkMenu(int id, Inventory inventory, FriendlyByteBuf data) { this(id, inventory, new SimpleContainer(SLOTS), null); }
    public TravelingTrunkMenu(int id, Inventory inventory, Container contents, Entity trunk) {
        super(TCArcane.TRUNK_MENU.get(), id, contents);
        this.trunk = trunk;
        m_38869_(contents, SLOTS);
        addDeviceGrid(0, 9, 3, 8, 18);
        addPlayerSlots(inventory, 84);
    }
    @Override public boolean m_6875_(Player player) { return trunk == null ? super.m_6875_(player) : trunk.m_6084_() && player.m_20280_(trunk) <= 64; }
}
