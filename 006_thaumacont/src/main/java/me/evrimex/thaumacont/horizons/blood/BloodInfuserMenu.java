/*
 * The blood infuser's menu: sample, carrier and result slots, the player's inventory and the
 * work progress as a data slot.
 */
package me.evrimex.thaumacont.horizons.blood;

import me.evrimex.thaumacont.base.content.DeviceSlotsMenu;
import me.evrimex.thaumacont.base.content.MenuBlockEntities;
import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;

public final class BloodInfuserMenu extends DeviceSlotsMenu {
    private final ContainerData data;

    public BloodInfuserMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
        this(id, inventory, MenuBlockEntities.resolve(inventory, buffer, BloodInfuserEntity.class, Horizons.BLOOD_INFUSER.get(), BloodInfuserEntity::new));
    }

    public BloodInfuserMenu(int id, Inventory inventory, BloodInfuserEntity infuser) {
        super(Horizons.BLOOD_INFUSER_MENU.get(), id, infuser.items);
        addDeviceSlot(0, 44, 35);
        addDeviceSlot(1, 80, 35);
        addDeviceSlot(2, 116, 35);
        addPlayerSlots(inventory, 84);
        data = new ContainerData() {
            @Override public int m_6413_(int index) { return infuser.progress(); }
            @Override public void m_8050_(int index, int value) { }
            @Override public int m_6499_() { return 1; }
        };
        m_38884_(data);
    }

    public int progress() { return data.m_6413_(0); }
}
