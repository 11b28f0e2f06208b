/*
 * The research table's menu: the scribing tools slot (0), the notes slot (1) and the player's
 * inventory. The screen reads the table's bonus aspects, the player's research preferences and the
 * preview of a completed note from it; actions come back through ResearchTableActionPacket.
 */
package me.evrimex.thaumacont.base.content;

import java.util.Set;

import me.evrimex.thaumacont.base.research.ResearchNote;
import me.evrimex.thaumacont.base.research.ResearchPreferences;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.wrapper.RecipeWrapper;

/**
 * Backs the research table screen with two table slots, index 0 for stacks
 * ScribingToolsItem.accepts and index 1 for ResearchNotesItem stacks, followed by the player's 36
 * inventory slots at indices 2 to 37. The client constructor looks up the table at the position
 * read from data; when no ResearchTableBlockEntity is found, the menu works on a detached two-slot
 * handler and m_6875_ reports it invalid. The screen polls bonuses, preferences and
 * completedPreview, and completedPreview remembers the last complete note across calls.
 */
public class ResearchTableMenu extends AbstractContainerMenu {
    private final ResearchTableBlockEntity table;
    private final Player player;

    public ResearchTableMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        // A null buffer, or a position holding anything other than a ResearchTableBlockEntity,
        // gives a null table instead of an exception.
        this(id, inventory, data != null && inventory.f_35978_.m_9236_().m_7702_(data.m_130135_()) instanceof ResearchTableBlockEntity found ? found : null);
    }
    public ResearchTableMenu(int id, Inventory inventory, ResearchTableBlockEntity table) {
        super(TCTables.RESEARCH_MENU.get(), id);
        this.table = table;
        this.player = inventory.f_35978_;
        // With no table, a new two-slot ItemStackHandler is used so indices 0 and 1 exist either
        // way; items placed there belong to no block.
        var slots = new RecipeWrapper(table != null ? table.items : new ItemStackHandler(2));
        // Slot 0 takes only what ScribingToolsItem.accepts and holds one item at most.
        m_38897_(new Slot(slots, 0, 14, 10) { @Override public boolean m_5857_(ItemStack stack) { return ScribingToolsItem.accepts(stack); } @Override public int m_6641_() { return 1; } });
        m_38897_(new Slot(slots, 1, 70, 10) { @Override public boolean m_5857_(ItemStack stack) { return stack.m_41720_() instanceof ResearchNotesItem; } });
        // Inventory indices 9 to 35 (c + r * 9 + 9, so row 1, column 0 is index 18) become menu
        // slots 2 to 28, placed 18 pixels apart from x 48, y 175.
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c + r * 9 + 9, 48 + c * 18, 175 + r * 18));
        // Hotbar indices 0 to 8 follow as menu slots 29 to 37, in a row at y 233.
        for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c, 48 + c * 18, 233));
    }

    public ResearchTableBlockEntity table() { return table; }
    public Set<String> bonuses() { return table == null ? Set.of() : table.bonuses(); }
    /** The player's preferences for sorting the aspect pool. */
    public ResearchPreferences preferences() {
        // Only a ServerPlayer reaches the saved knowledge; on the client, or with no snapshot for
        // this player, DEFAULT is returned.
        if (player instanceof net.minecraft.server.level.ServerPlayer server)
            return me.evrimex.thaumacont.base.research.KnowledgeSavedData.get(server.f_8924_).snapshot(server.m_20148_()).map(k -> k.researchPreferences()).orElse(ResearchPreferences.DEFAULT);
        return ResearchPreferences.DEFAULT;
    }
    /**
     * Kept across calls, so the preview stays after the note leaves the table or stops being
     * complete.
     */
    private ResearchNote lastCompleted;
    /** The last complete note seen on the table while this menu is open, or null. */
    public ResearchNote completedPreview() {
        // Only a complete note replaces the remembered one; a missing or incomplete note leaves it
        // unchanged.
        if (table != null) table.note().filter(ResearchNote::complete).ifPresent(note -> lastCompleted = note);
        return lastCompleted;
    }

    /**
     * False with no table; otherwise 64 is compared with the squared distance to the block centre
     * (+0.5 on each axis), so the viewer must be within 8 blocks.
     */
    @Override public boolean m_6875_(Player viewer) { return table != null && !table.m_58901_() && viewer.m_20275_(table.m_58899_().m_123341_() + 0.5, table.m_58899_().m_123342_() + 0.5, table.m_58899_().m_123343_() + 0.5) <= 64; }
    @Override public ItemStack m_7648_(Player viewer, int index) {
        Slot slot = f_38839_.get(index);
        // An empty slot ends the transfer with the empty stack.
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_(), copy = stack.m_41777_();
        // A table stack (index below 2) goes to slots 2 to 37, filled from the end; a player stack
        // goes only to slot 0 if ScribingToolsItem.accepts it, otherwise only to slot 1. If
        // nothing moves, the empty stack stops the transfer.
        if (index < 2 ? !m_38903_(stack, 2, 38, true) : !m_38903_(stack, ScribingToolsItem.accepts(stack) ? 0 : 1, ScribingToolsItem.accepts(stack) ? 1 : 2, false)) return ItemStack.f_41583_;
        // An emptied source slot is cleared; otherwise it is marked changed.
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
        return copy;
    }
}
