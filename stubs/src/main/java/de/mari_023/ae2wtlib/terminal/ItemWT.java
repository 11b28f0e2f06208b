// Stand-in for ae2wtlib's ItemWT: the settings that a wireless terminal keeps in its tag; called members only.
package de.mari_023.ae2wtlib.terminal;

import net.minecraft.world.item.ItemStack;

public final class ItemWT {
    /** A boolean setting of the terminal, false when unset. */
    public static boolean getBoolean(ItemStack stack, String key) { return stack.m_41782_() && stack.m_41783_().m_128471_(key); }

    private ItemWT() {
    }
}
