/*
 * The vat's menu: the infusion icon slot, the nutrient slot and the player's inventory.
 */
package me.evrimex.thaumacont.horizons.vat;

import me.evrimex.thaumacont.base.content.DeviceSlotsMenu;
import me.evrimex.thaumacont.base.content.MenuBlockEntities;
import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public final class VatMenu extends DeviceSlotsMenu {
    public final VatEntity vat;

    /**
     * Client-side constructor: it finds the vat block entity from the opening data through
     * MenuBlockEntities.resolve, then goes through the constructor below.
     */
    public VatMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        this(id, inventory, MenuBlockEntities.resolve(inventory, data, VatEntity.class, Horizons.VAT.get(), VatEntity::new));
    }

    public VatMenu(int id, Inventory inventory, VatEntity vat) {
        // Uses the vat's own items container, so slot changes made here reach the block entity
        // directly.
        super(Horizons.VAT_MENU.get(), id, vat.items);
        this.vat = vat;
        // Slot 0 is the infusion icon, at x 56; slot 1 is the nutrients, at x 104. Both are at y
        // 35.
        addDeviceSlot(0, 56, 35);
        addDeviceSlot(1, 104, 35);
        // The player's inventory rows begin at y 84.
        addPlayerSlots(inventory, 84);
    }
}
