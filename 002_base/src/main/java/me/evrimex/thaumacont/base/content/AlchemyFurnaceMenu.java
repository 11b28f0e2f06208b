/*
 * The alchemical furnace's menu: the item to distil (slot 0, above) and the fuel (slot 1, below),
 * with the furnace's burn time, burn total, smelt progress, smelt total and stored essentia kept
 * in step through its ContainerData.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;

public class AlchemyFurnaceMenu extends DeviceSlotsMenu {
    private final ContainerData data;

    public AlchemyFurnaceMenu(int id, Inventory inventory, FriendlyByteBuf extra) { this(id, inventory, new SimpleContainer(2), new SimpleContainerData(5)); }
    public AlchemyFurnaceMenu(int id, Inventory inventory, AlchemyFurnaceBlockEntity furnace) { this(id, inventory, furnace, furnace.data); }
    private AlchemyFurnaceMenu(int id, Inventory inventory, Container furnace, ContainerData data) {
        super(TCArcane.ALCHEMY_FURNACE_MENU.get(), id, furnace);
        this.data = data;
        addDeviceSlot(0, 80, 8);
        addDeviceSlot(1, 80, 48);
        addPlayerSlots(inventory, 84);
        m_38884_(data);
    }

    public boolean burning() { return data.m_6413_(0) > 0; }
    /** The fuel left, 0 to scale. */
    public int burnScaled(int scale) { int total = data.m_6413_(1); return total <= 0 ? 0 : data.m_6413_(0) * scale / total; }
    /** The distilling progress, 0 to scale. */
    public int smeltScaled(int scale) { int total = data.m_6413_(3); return total <= 0 ? 0 : data.m_6413_(2) * scale / total; }
    /** The essentia stored, out of the furnace's capacity of 50. */
    public int stored() { return data.m_6413_(4); }
}
