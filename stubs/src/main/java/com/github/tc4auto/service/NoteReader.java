// Stand-in for TC4AutoResearch's NoteReader: tells research notes from other items; called members only.
package com.github.tc4auto.service;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class NoteReader {
    private NoteReader() {}

    /** True for an unfinished research note (an item whose id path is research_notes) carrying its note tag. */
    public static boolean isResearchNote(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return false;
        var id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return id != null && id.m_135815_().equals("research_notes") && stack.m_41782_();
    }
}
