/*
 * Research notes, written at the research table, and the discovery a finished note becomes. Both
 * keep their note in the stack's tag (ResearchNoteNbt: "key", "color" and the grid). create gives
 * the item for a note: a discovery once the note is complete. Using a discovery learns its
 * research and uses it up. Unknown notes are the blank kind a player writes on.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.base.research.ResearchNote;
import me.evrimex.thaumacont.base.research.ResearchNoteNbt;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

public class ResearchNotesItem extends Item {
    public enum Kind {
        NOTES, UNKNOWN, DISCOVERY
    }

    private final Kind kind;

    public ResearchNotesItem(Kind kind) {
        super(new Item.Properties().m_41487_(1).m_41497_(kind == Kind.DISCOVERY ? Rarity.UNCOMMON : Rarity.COMMON));
        this.kind = kind;
    }

    public Kind kind() {
        return kind;
    }

    public static ItemStack create(ResearchNote note) {
        ItemStack stack = new ItemStack(note.complete() ? TCItems.DISCOVERY.get() : TCItems.RESEARCH_NOTES.get());
        ResearchNoteNbt.write(stack.m_41784_(), note);
        return stack;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (kind != Kind.DISCOVERY || !stack.m_41782_()) return InteractionResultHolder.m_19098_(stack);
        if (player instanceof ServerPlayer server) {
            String key = stack.m_41783_().m_128461_("key");
            boolean learned = KnowledgeSavedData.get(server.f_8924_).update(server, server.m_217043_()::m_188503_, knowledge -> knowledge.rememberResearch(key));
            if (!learned) return InteractionResultHolder.m_19100_(stack);
            stack.m_41774_(1);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
