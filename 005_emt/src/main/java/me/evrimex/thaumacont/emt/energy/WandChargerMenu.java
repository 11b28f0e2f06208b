/*
 * The wand charger's menu: the wand slot (0) and the player's inventory.
 */
package me.evrimex.thaumacont.emt.energy;

import me.evrimex.thaumacont.emt.ElectroMagicTools;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The wand charger's menu adds the charger's one slot first, then the player's slots. It stays
 * open while the charger allows the player.
 */
public class WandChargerMenu extends AbstractContainerMenu {
    private final Container charger;

    public WandChargerMenu(int id, Inventory inventory, WandChargerEntity entity) {
        super(ElectroMagicTools.WAND_CHARGER_MENU.get(), id);
        // A null entity falls back to an empty one-slot container, so the menu keeps the same slot
        // layout.
        this.charger = entity != null ? entity : new SimpleContainer(1);
        // The wand slot sits at x 80, y 32, and takes only what the charger's own check accepts.
        m_38897_(new Slot(charger, 0, 80, 32) {
            @Override public boolean m_5857_(ItemStack stack) { return charger.m_7013_(0, stack); }
        });
        EmtMenus.playerSlots(this::m_38897_, inventory);
    }

    @Override public boolean m_6875_(Player player) { return charger.m_6542_(player); }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // 1 is the single charger slot added before the player's slots.
        return EmtMenus.quickMove(f_38839_, index, 1, this::m_38903_);
    }
}
