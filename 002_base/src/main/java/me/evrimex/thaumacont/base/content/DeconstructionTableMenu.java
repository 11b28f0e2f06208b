/*
 * The deconstruction table's menu: the slot of the item to break down and, once broken, the
 * primal aspect it gave. Button 0 turns that aspect into a research point of the player.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;

public class DeconstructionTableMenu extends DeviceSlotsMenu {
    public static final int TAKE_BUTTON = 0;
    private final ArcaneDevices.Deconstruction table;
    private final ContainerData data;

    public DeconstructionTableMenu(int id, Inventory inventory, FriendlyByteBuf extra) { this(id, inventory, null, new SimpleContainer(1), new SimpleContainerData(2)); }
    public DeconstructionTableMenu(int id, Inventory inventory, ArcaneDevices.Deconstruction table) { this(id, inventory, table, table, table.data); }
    private DeconstructionTableMenu(int id, Inventory inventory, ArcaneDevices.Deconstruction table, Container slots, ContainerData data) {
        super(TCArcane.DECONSTRUCTION_TABLE_MENU.get(), id, slots);
        this.table = table;
        this.data = data;
        addDeviceSlot(0, 64, 16);
        addPlayerSlots(inventory, 84);
        m_38884_(data);
    }
    /** The breaking progress, 0 to scale. */
    public int progressScaled(int scale) { return data.m_6413_(0) * scale / ArcaneDevices.Deconstruction.DURATION; }
    /** The primal aspect waiting to be taken, if any. */
    public Aspect aspect() { int index = data.m_6413_(1); var primals = TCAspects.catalog().primals(); return index < 0 || index >= primals.size() ? null : primals.get(index); }
    @Override public boolean m_6366_(Player player, int id) { return id == TAKE_BUTTON && table != null && table.take(player); }
}
