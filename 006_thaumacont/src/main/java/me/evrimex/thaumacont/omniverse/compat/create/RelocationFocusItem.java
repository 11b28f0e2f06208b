/*
 * The relocation wand focus: it picks up a box of blocks and sets it down elsewhere. Its stack
 * keeps the box edge ("Size", 1 to 5, 3 by default).
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class RelocationFocusItem extends Item
{
    public RelocationFocusItem()
    {
        super(new Item.Properties().m_41487_(1));
    }

    public static int boxSize(ItemStack focus)
    {
        int size = focus.m_41782_() && focus.m_41783_().m_128441_("Size") ? focus.m_41783_().m_128451_("Size") : 3;
        return Math.max(1, Math.min(5, size));
    }
}
