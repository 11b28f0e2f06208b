/*
 * The ethereal processor's menu: the input (0), output (1) and bonus (2) slots and the player's
 * inventory; only the input slot takes items.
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
 * The three processor slots come first (indexes 0 to 2), followed by the player's slots. It is
 * valid while the processor container says the player may still use it.
 */
public class EtherealProcessorMenu extends AbstractContainerMenu {
    private final Container processor;

    public EtherealProcessorMenu(int id, Inventory inventory, EtherealProcessorEntity entity) {
        super(ElectroMagicTools.PROCESSOR_MENU.get(), id);
        // A null entity falls back to an empty three-slot container, so the slot indexes still
        // line up.
        this.processor = entity != null ? entity : new SimpleContainer(3);
        // The slots sit 40 pixels apart, at x 56, 96 and 136, on row y 35.
        for (int slot = 0; slot < 3; slot++) m_38897_(new Slot(processor, slot, 56 + slot * 40, 35) {
            // Each slot defers to its container's own check, for its own index.
            @Override public boolean m_5857_(ItemStack stack) { return processor.m_7013_(m_150661_(), stack); }
        });
        EmtMenus.playerSlots(this::m_38897_, inventory);
    }

    @Override public boolean m_6875_(Player player) { return processor.m_6542_(player); }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // 3 is the number of processor slots that were added before the player's slots.
        return EmtMenus.quickMove(f_38839_, index, 3, this::m_38903_);
    }
}
