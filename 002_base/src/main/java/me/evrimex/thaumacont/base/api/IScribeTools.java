/*
 * Keeps ink in a stack's numbers. Ink is m_41776_ minus m_41773_, floored at zero, and setInk
 * writes the inverse through m_41721_.
 */
package me.evrimex.thaumacont.base.api;

import net.minecraft.world.item.ItemStack;

public interface IScribeTools {
    default int getInk(ItemStack stack)
    {
        return Math.max(0, stack.m_41776_() - stack.m_41773_());
    }

    default void setInk(ItemStack stack, int ink)
    {
        stack.m_41721_(Math.max(0, stack.m_41776_() - ink));
    }
}
