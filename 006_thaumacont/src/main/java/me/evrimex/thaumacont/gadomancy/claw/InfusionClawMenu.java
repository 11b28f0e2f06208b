/*
 * The infusion claw's menu: its wand slot above the player's inventory.
 */
package me.evrimex.thaumacont.gadomancy.claw;

import me.evrimex.thaumacont.base.content.DeviceSlotsMenu;
import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.world.entity.player.Inventory;

/**
 * Menu showing the claw's single wand slot together with the player's inventory.
 */
public class InfusionClawMenu extends DeviceSlotsMenu {
    public final InfusionClawEntity claw;

    public InfusionClawMenu(int id, Inventory inventory, InfusionClawEntity claw) {
        super(Gadomancy.CLAW_MENU.get(), id, claw);
        this.claw = claw;
        // Claw slot 0 sits at x 80, y 35 on the screen.
        addDeviceSlot(0, 80, 35);
        // The player's inventory rows start at y 84.
        addPlayerSlots(inventory, 84);
    }
}
