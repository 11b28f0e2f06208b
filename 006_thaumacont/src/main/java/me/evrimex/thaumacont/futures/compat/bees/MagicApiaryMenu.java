/*
 * The magic apiary's menu: its queen, drone and frame slots, and two values the screen shows, the
 * work cycle's progress in percent and the boosts (bit 1 production, bit 2 lifespan, bit 4
 * mutation) that the vis aura providers beside it give.
 */
package me.evrimex.thaumacont.futures.compat.bees;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Lays out the nine apiary slots above the player's inventory and hotbar, moves stacks between the
 * two areas on shift-click, and copies the two synced data values into progress and boosts for the
 * screen.
 */
public class MagicApiaryMenu extends AbstractContainerMenu {
    private final Container apiary;
    private final ContainerData data;
    public int progress;
    public int boosts;

    /**
     * Client-side constructor: a blank nine-slot container and two data values that the server's
     * sync fills; the extra buffer is not read.
     */
    public MagicApiaryMenu(int id, Inventory inventory, FriendlyByteBuf extra) {
        this(id, inventory, new SimpleContainer(BeeAuraContent.SLOTS), new SimpleContainerData(2));
    }

    public MagicApiaryMenu(int id, Inventory inventory, Container apiary, ContainerData data) {
        super(BeeAuraContent.APIARY_MENU.get(), id);
        this.apiary = apiary;
        this.data = data;
        m_38884_(data);
        // Three by three grid at 18-pixel spacing, so slot 4 sits at (62, 35).
        for (int slot = 0; slot < BeeAuraContent.SLOTS; slot++) m_38897_(new Slot(apiary, slot, 44 + slot % 3 * 18, 17 + slot / 3 * 18));
        for (int row = 0; row < 3; row++)
            for (int column = 0; column < 9; column++) m_38897_(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 108 + row * 18));
        for (int column = 0; column < 9; column++) m_38897_(new Slot(inventory, column, 8 + column * 18, 166));
        // Called once here so progress and boosts hold values right after construction.
        m_38946_();
    }

    @Override
    public void m_38946_() {
        super.m_38946_();
        progress = data.m_6413_(0);
        boosts = data.m_6413_(1);
    }

    @Override
    public boolean m_6875_(Player player) {
        return apiary.m_6542_(player);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack before = stack.m_41777_();
        // Apiary slots move to the player slots from index 9 on, filled from the end; player slots
        // move into the apiary's nine. A copy of the original stack is returned on success so the
        // caller repeats the move, while empty stops it.
        boolean moved = index < BeeAuraContent.SLOTS
                ? m_38903_(stack, BeeAuraContent.SLOTS, f_38839_.size(), true)
                : m_38903_(stack, 0, BeeAuraContent.SLOTS, false);
        if (!moved) return ItemStack.f_41583_;
        slot.m_6654_();
        return before;
    }
}
