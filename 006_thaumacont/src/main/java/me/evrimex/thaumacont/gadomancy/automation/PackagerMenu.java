/*
 * The arcane packager's menu: its twelve slots above the player's inventory. Button 0 packs,
 * 1 switches between leather and string and pannus, 2 the disguise, 3 the automatic start.
 */
package me.evrimex.thaumacont.gadomancy.automation;

import me.evrimex.thaumacont.base.content.DeviceSlotsMenu;
import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class PackagerMenu extends DeviceSlotsMenu {
    public final PackagerBlockEntity packager;

    public PackagerMenu(int id, Inventory inventory, PackagerBlockEntity packager) {
        super(Gadomancy.PACKAGER_MENU.get(), id, packager);
        this.packager = packager;
        // Lays out the nine input slots, then leather, string and output at their own positions.
        addDeviceGrid(0, 3, 3, 30, 17);
        addDeviceSlot(PackagerBlockEntity.LEATHER, 98, 17);
        addDeviceSlot(PackagerBlockEntity.STRING, 98, 53);
        addDeviceSlot(PackagerBlockEntity.OUTPUT, 134, 35);
        // Player inventory slots come after all twelve device slots.
        addPlayerSlots(inventory, 84);
    }

    @Override public boolean m_6366_(Player player, int id) {
        switch (id) {
            // Returns pack's own result. pack marks the block changed itself when it succeeds.
            case 0 -> { return packager.pack(); }
            case 1 -> packager.useEssentia = !packager.useEssentia;
            case 2 -> packager.disguise = !packager.disguise;
            case 3 -> packager.autoStart = !packager.autoStart;
            // Unknown button ids report false and change nothing.
            default -> { return false; }
        }
        // The toggled flags are saved fields, so the block is marked changed.
        packager.m_6596_();
        return true;
    }
}
