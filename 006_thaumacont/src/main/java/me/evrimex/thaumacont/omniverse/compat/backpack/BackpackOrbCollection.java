/*
 * A backpack magnet that picks up experience also takes in aspect orbs: the orb's vis goes into
 * the first casting wand in the backpack that can take it, and the orb is used up. An orb that no
 * wand takes stays where it is.
 */
package me.evrimex.thaumacont.omniverse.compat.backpack;

import me.evrimex.thaumacont.base.content.AspectOrbEntity;
import me.evrimex.thaumacont.base.content.CastingWandItem;

import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;

public final class BackpackOrbCollection
{
    private BackpackOrbCollection() {}

    public static void collect(IStorageWrapper storage, AspectOrbEntity orb)
    {
        if (!orb.aspect().isPrimal()) return;
        var inventory = storage.getInventoryHandler();
        for (int slot = 0; slot < inventory.getSlots(); slot++)
        {
            ItemStack stack = inventory.getStackInSlot(slot);
            if (stack.m_41720_() instanceof CastingWandItem wand && wand.receiveVis(stack, orb.aspect(), (int) Math.min(Integer.MAX_VALUE, orb.value() * 100L), false) > 0)
            {
                orb.m_146870_();
                return;
            }
        }
    }
}
