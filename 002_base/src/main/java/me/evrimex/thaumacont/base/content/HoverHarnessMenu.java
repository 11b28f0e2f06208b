/*
 * The hover harness's menu: the essentia jar fitted in the harness the player holds (kept on the
 * harness as "Jar"), from which it refuels.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Copies the jar stored in the harness tag into a one-slot container and writes the slot back to
 * the tag on every change, removing Jar when the slot is empty. The harness is the stack selected
 * in the hotbar when the menu opens, held by reference, so every edit lands on that stack. The
 * slot accepts only an EssentiaJarItem, one at a time. The hotbar slot holding the harness cannot
 * be picked up, so the harness cannot be moved out from under its open screen.
 */
public class HoverHarnessMenu extends AbstractContainerMenu {
    private final ItemStack harness;
    private final SimpleContainer jar = new SimpleContainer(1) {
        @Override public void m_6596_() { super.m_6596_(); save(); }
    };

    public HoverHarnessMenu(int id, Inventory inventory, FriendlyByteBuf data) { this(id, inventory); }
    public HoverHarnessMenu(int id, Inventory inventory) {
        super(TCArcane.HOVER_HARNESS_MENU.get(), id);
        this.harness = inventory.m_36056_();
        // Sets the loaded jar straight into the list so that opening the menu does not trigger
        // save.
        if (harness.m_41782_() && harness.m_41783_().m_128441_("Jar")) jar.f_19147_.set(0, ItemStack.m_41712_(harness.m_41783_().m_128469_("Jar")));
        m_38897_(new Slot(jar, 0, 80, 32) { @Override public boolean m_5857_(ItemStack stack) { return stack.m_41720_() instanceof EssentiaJarItem; } @Override public int m_6641_() { return 1; } });
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c + r * 9 + 9, 8 + c * 18, 84 + r * 18));
        // Compares by identity: only the exact harness stack is locked, and other items in the
        // hotbar stay free to move.
        for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c, 8 + c * 18, 142) { @Override public boolean m_8010_(Player player) { return m_7993_() != harness; } });
    }
    private void save() {
        if (jar.m_8020_(0).m_41619_()) { if (harness.m_41782_()) harness.m_41783_().m_128473_("Jar"); }
        else harness.m_41784_().m_128365_("Jar", jar.m_8020_(0).m_41739_(new CompoundTag()));
    }
    /**
     * Valid only while the selected stack is still this same instance and still a harness, so
     * switching hotbar slots makes the menu invalid.
     */
    @Override public boolean m_6875_(Player player) { return player.m_150109_().m_36056_() == harness && harness.m_41720_() instanceof HoverFlight.Harness; }
    @Override public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_(), copy = stack.m_41777_();
        // Slot 0 is the jar and 1–36 the inventory: a jar moves out into the inventory from the
        // end, and anything else is offered to the jar slot, which refuses non-jars.
        if (index == 0 ? !m_38903_(stack, 1, 37, true) : !m_38903_(stack, 0, 1, false)) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
        return copy;
    }
}
