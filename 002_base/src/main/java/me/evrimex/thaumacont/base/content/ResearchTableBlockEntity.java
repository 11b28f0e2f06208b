/*
 * The research table's contents: scribing tools (slot 0) and research notes (slot 1), plus the
 * bonus aspects its surroundings give. act carries out a player's action on the note through
 * ResearchTableActions: the player's knowledge is updated, the note rewritten, ink used from the
 * tools and materials taken from the player, all or nothing.
 */
package me.evrimex.thaumacont.base.content;

import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;

import me.evrimex.thaumacont.base.api.IScribeTools;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.base.research.ResearchCatalogs;
import me.evrimex.thaumacont.base.research.ResearchHex;
import me.evrimex.thaumacont.base.research.ResearchNote;
import me.evrimex.thaumacont.base.research.ResearchNoteNbt;
import me.evrimex.thaumacont.base.research.ResearchTableActions;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemStackHandler;

public class ResearchTableBlockEntity extends BlockEntity {
    /**
     * PLACE, ERASE and AUTO_PLACE use the hex (q, r); ERASE is a PLACE with no aspect. first and
     * second are aspect names, and only COMBINE reads second.
     */
    public enum Action { PLACE, AUTO_PLACE, ERASE, COMBINE, SYNTHESIZE, DUPLICATE }
    /** Slot 0 the scribing tools, slot 1 the notes. */
    public final ItemStackHandler items = new ItemStackHandler(2) {
        // Every slot change goes through changed(), so the table is both marked for saving and
        // resent to clients.
        @Override protected void onContentsChanged(int slot) { changed(); }
        // The scribing tools slot holds a single item; the notes slot takes a full stack.
        @Override public int getSlotLimit(int slot) { return slot == 0 ? 1 : 64; }
    };
    /**
     * A linked set drops duplicate bonus aspects and keeps the order they were added, which is the
     * order they are saved in.
     */
    private final Set<String> bonuses = new LinkedHashSet<>();

    public ResearchTableBlockEntity(BlockPos pos, BlockState state) { super(TCTables.TABLE_ENTITY.get(), pos, state); }

    /**
     * Callers get an unmodifiable copy, so only act and loading can change the table's bonuses.
     */
    public Set<String> bonuses() { return Set.copyOf(bonuses); }
    public Optional<ResearchNote> note() {
        ItemStack notes = items.getStackInSlot(1);
        // An empty or tagless notes slot gives no note; otherwise the result is whatever
        // ResearchNoteNbt.read gets from the tag.
        return notes.m_41619_() || !notes.m_41782_() ? Optional.empty() : ResearchNoteNbt.read(notes.m_41783_(), TCAspects.catalog()).note();
    }
    private ResearchTableActions.State state() {
        Optional<ResearchNote> note = note();
        ItemStack tools = items.getStackInSlot(0);
        // The note count is the notes stack's size only when a note could be read, and 0
        // otherwise.
        return new ResearchTableActions.State(note, note.isPresent() ? items.getStackInSlot(1).m_41613_() : 0, ScribingToolsItem.ink(tools), bonuses);
    }

    /** Carries out one action; false when it was refused. */
    public boolean act(ServerPlayer player, Action action, int q, int r, String first, String second) {
        // Actions run only on the server side of a loaded table; a client call is refused without
        // touching anything.
        if (f_58857_ == null || f_58857_.f_46443_) return false;
        ResearchTableActions actions = new ResearchTableActions(TCAspects.catalog(), ResearchCatalogs.catalog(), ResearchCatalogs::enabled);
        // The table is captured once, before the knowledge update, so every action works on the
        // same starting state.
        ResearchTableActions.State before = state();
        var random = f_58857_.f_46441_;
        // The lambda works on the player's knowledge inside KnowledgeSavedData.update. The action
        // returns a new knowledge in its change, and that change is copied into the live knowledge
        // only when one exists.
        ResearchTableActions.Result result = KnowledgeSavedData.get(player.f_8924_).update(player, random::m_188503_, knowledge -> {
            ResearchTableActions.Result outcome = switch (action) {
                case PLACE -> actions.place(before, knowledge, new ResearchHex(q, r), first, random::m_188501_);
                case ERASE -> actions.place(before, knowledge, new ResearchHex(q, r), null, random::m_188501_);
                case AUTO_PLACE -> actions.autoPlace(before, knowledge, new ResearchHex(q, r), first, random::m_188501_, 1);
                case COMBINE -> actions.combine(before, knowledge, first, second, Integer.MAX_VALUE);
                case SYNTHESIZE -> actions.synthesize(before, knowledge, first, Integer.MAX_VALUE);
                // Duplicating is given the player's counts of the two items that take later
                // removes as paper and ink sacs.
                case DUPLICATE -> actions.duplicate(before, knowledge, player.m_150109_().m_18947_(Items.f_42516_), player.m_150109_().m_18947_(Items.f_42532_));
            };
            outcome.change().ifPresent(change -> knowledge.copyFrom(change.knowledge()));
            return outcome;
        });
        // A refused action leaves the tools, the notes and the player's inventory as they were.
        if (!result.accepted()) return false;
        ResearchTableActions.Change change = result.change().get();
        ItemStack tools = items.getStackInSlot(0);
        // Ink is written back only when the tools item implements IScribeTools.
        if (tools.m_41720_() instanceof IScribeTools scribe) scribe.setInk(tools, change.table().ink());
        change.table().note().ifPresent(note -> {
            // A completed note becomes the discovery item (ResearchNotesItem.create), which the player uses to learn it.
            ItemStack notes = note.complete() ? ResearchNotesItem.create(note) : items.getStackInSlot(1).m_41777_();
            ResearchNoteNbt.write(notes.m_41784_(), note);
            // The stack size comes from the action's result, so an action such as duplicating can
            // change how many notes lie on the table.
            notes.m_41764_(change.table().noteCount());
            items.setStackInSlot(1, notes);
        });
        take(player, Items.f_42516_, change.paper());
        take(player, Items.f_42532_, change.inkSac());
        bonuses.clear(); bonuses.addAll(change.table().bonuses());
        changed();
        return true;
    }
    private static void take(ServerPlayer player, net.minecraft.world.item.Item item, int count) {
        var inventory = player.m_150109_();
        // Matching slots are drained in order until the count is met. For example, taking 5 from
        // stacks of 3 and 4 empties the first and leaves 2 in the second; if the inventory runs
        // out first, the remainder is simply not taken.
        for (int slot = 0; slot < inventory.m_6643_() && count > 0; slot++) if (inventory.m_8020_(slot).m_150930_(item)) { int used = Math.min(count, inventory.m_8020_(slot).m_41613_()); inventory.m_7407_(slot, used); count -= used; }
    }

    /**
     * Flag 3 sends the block update to clients, so open screens see the new contents.
     */
    private void changed() { m_6596_(); if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3); }
    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        items.deserializeNBT(tag.m_128469_("Inventory"));
        bonuses.clear();
        // Type 8 is the string tag type, so only string entries are read back as bonuses.
        ListTag list = tag.m_128437_("Bonuses", 8);
        for (int i = 0; i < list.size(); i++) bonuses.add(list.m_128778_(i));
    }
    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Inventory", items.serializeNBT());
        ListTag list = new ListTag();
        for (String bonus : bonuses) list.add(StringTag.m_129297_(bonus));
        tag.m_128365_("Bonuses", list);
    }
    /**
     * The client receives the full saved data, inventory and bonuses included, both on chunk load
     * and in the update packet.
     */
    @Override public CompoundTag m_5995_() { return m_187482_(); }
    @Override public Packet<ClientGamePacketListener> m_58483_() { return ClientboundBlockEntityDataPacket.m_195640_(this); }
}
