/*
 * The knowledge core: an item that stores up to 21 encoded arcane patterns in its tag. The
 * knowledge inscriber writes them; the arcane assembler takes the core in its core slot and crafts
 * from its patterns.
 */
package me.evrimex.thaumacont.energistics.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class KnowledgeCore extends Item {
    /** The most patterns a core holds. */
    public static final int CAPACITY = 21;

    public KnowledgeCore() {
        super(new Item.Properties().m_41487_(1));
    }

    /** Whether the stack is a knowledge core, the one item the assembler's core slot takes. */
    public static boolean acceptsCore(ItemStack stack) {
        return stack.m_41720_() instanceof KnowledgeCore;
    }

    /** The patterns stored in a core, in their order; empty for anything else. */
    public static List<ItemStack> patterns(ItemStack core) {
        List<ItemStack> patterns = new ArrayList<>();
        if (!acceptsCore(core) || !core.m_41782_()) return patterns;
        ListTag list = core.m_41783_().m_128437_("patterns", 10);
        for (int i = 0; i < list.size(); i++) {
            ItemStack pattern = ItemStack.m_41712_(list.m_128728_(i));
            if (!pattern.m_41619_()) patterns.add(pattern);
        }
        return patterns;
    }

    /** Replaces the core's patterns with these, in their order. */
    public static void store(ItemStack core, List<ItemStack> patterns) {
        ListTag list = new ListTag();
        for (ItemStack pattern : patterns) list.add(pattern.m_41739_(new CompoundTag()));
        core.m_41784_().m_128365_("patterns", list);
    }
}
