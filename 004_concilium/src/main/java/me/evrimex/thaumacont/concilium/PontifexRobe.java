/*
 * A piece of the pontifex's robe: a dyeable robe (its colour in the display tag, crimson until
 * dyed). init loads the class with the crimson content.
 */
package me.evrimex.thaumacont.concilium;

import me.evrimex.thaumacont.base.content.RobeArmorItem;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

public class PontifexRobe extends RobeArmorItem {
    /** The robe's colour until it is dyed. */
    public static final int CRIMSON = 0x8B0000;

    public PontifexRobe(ArmorItem.Type type) { super(type); }

    public static void init() {}

    @Override public int m_41121_(ItemStack stack) {
        var display = stack.m_41737_("display");
        return display != null && display.m_128441_("color") ? display.m_128451_("color") : CRIMSON;
    }
}
