/*
 * The arcane spa's menu: the bath salts slot above the player's inventory and the water held,
 * out of five buckets, kept in step through the spa's ContainerData.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;

public class ArcaneSpaMenu extends DeviceSlotsMenu {
    private final ContainerData data;

    public ArcaneSpaMenu(int id, Inventory inventory, FriendlyByteBuf extra) { this(id, inventory, new SimpleContainer(1), new SimpleContainerData(1)); }
    public ArcaneSpaMenu(int id, Inventory inventory, ArcaneDevices.Spa spa) { this(id, inventory, spa, spa.data); }
    private ArcaneSpaMenu(int id, Inventory inventory, Container spa, ContainerData data) {
        super(TCArcane.ARCANE_SPA_MENU.get(), id, spa);
        this.data = data;
        addDeviceSlot(0, 65, 33);
        addPlayerSlots(inventory, 84);
        m_38884_(data);
    }
    /** Millibuckets of water held. */
    public int water() { return data.m_6413_(0); }
    /** The water gauge, 0 to scale. */
    public int waterScaled(int scale) { return water() * scale / ArcaneDevices.Spa.CAPACITY; }
}
