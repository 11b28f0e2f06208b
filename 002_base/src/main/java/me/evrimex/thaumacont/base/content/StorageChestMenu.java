/*
 * Chest menu whose slots arrange moves for a StorageChestLayout and scroll row. ChestMenu receives
 * size / 9 rows, so sizes are taken to be multiples of 9.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.Slot;

public class StorageChestMenu extends ChestMenu {
    public StorageChestMenu(int id, Inventory playerInventory, Container chest) {
        super(TCArcane.storageChestMenu(chest.m_6643_()), id, playerInventory, chest,
                chest.m_6643_() / 9);
    }

    public void arrange(StorageChestLayout layout, int firstRow) {
        int chestSlots = layout.size();
        for (int index = 0; index < f_38839_.size(); index++) {
            Slot original = f_38839_.get(index);
            int sourceSlot = original.m_150661_();
            // Chest slots outside the visible window report m_6659_ as false, while player slots
            // are always active. active is fixed when the slot is built, so arrange must run again
            // after each scroll.
            boolean active = index >= chestSlots || layout.visible(index, firstRow);
            int x;
            int y;
            if (index < chestSlots) {
                x = 8 + 18 * (index % layout.columns());
                y = 18 + 18 * (index / layout.columns() - firstRow);
            } else {
                x = layout.playerX() + 18 * (sourceSlot % 9);
                // Hotbar slots 0 to 8 sit 24 above the bottom; slot 9 sits 82 above, and each
                // further row of 9 is 18 lower, e.g. slot 27 at height minus 46.
                y = layout.height() - (sourceSlot < 9 ? 24 : 82 - 18 * ((sourceSlot - 9) / 9));
            }
            // Each slot is replaced by a new one on the same container slot; copying f_40219_
            // keeps the index of the slot it replaces.
            Slot mapped = new Slot(original.f_40218_, sourceSlot, x, y) {
                @Override public boolean m_6659_() { return active; }
            };
            mapped.f_40219_ = original.f_40219_;
            f_38839_.set(index, mapped);
        }
    }
}
