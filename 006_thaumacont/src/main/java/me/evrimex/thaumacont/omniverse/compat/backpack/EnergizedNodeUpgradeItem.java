/*
 * The energized node upgrade: it carries the vis rates (centivis per tick, per primal) of the
 * energized node it was attuned to, in its "Rates" tag; tooltips and the node tab show them.
 */
package me.evrimex.thaumacont.omniverse.compat.backpack;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectNbt;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class EnergizedNodeUpgradeItem extends Item
{
    public EnergizedNodeUpgradeItem()
    {
        super(new Item.Properties().m_41487_(1));
    }

    public static AspectAmounts rates(ItemStack stack)
    {
        return stack.m_41782_() ? AspectNbt.read(stack.m_41783_(), "Rates", TCAspects.catalog()).amounts() : new AspectAmounts();
    }
}
