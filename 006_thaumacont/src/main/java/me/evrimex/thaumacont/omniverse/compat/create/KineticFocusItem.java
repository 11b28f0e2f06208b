/*
 * The kinetic wand focus: it drives contraptions from the wand. Its stack keeps a program (the
 * recorded steps, "Program") and the speed it turns at ("Rpm", 16 by default).
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class KineticFocusItem extends Item
{
    public KineticFocusItem()
    {
        super(new Item.Properties().m_41487_(1));
    }

    public static boolean programmed(ItemStack focus)
    {
        return programSize(focus) > 0;
    }

    public static int programSize(ItemStack focus)
    {
        return focus.m_41782_() ? focus.m_41783_().m_128437_("Program", 10).size() : 0;
    }

    public static int rpm(ItemStack focus)
    {
        return focus.m_41782_() && focus.m_41783_().m_128441_("Rpm") ? focus.m_41783_().m_128451_("Rpm") : 16;
    }
}
