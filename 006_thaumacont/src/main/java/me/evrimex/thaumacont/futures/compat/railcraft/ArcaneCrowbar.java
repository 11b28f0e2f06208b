/*
 * The thaumium and void crowbars for Railcraft. Both are tools that last long; the void crowbar
 * mends itself by one point every five seconds while carried, like the other void metal tools.
 */
package me.evrimex.thaumacont.futures.compat.railcraft;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ArcaneCrowbar extends Item {
    public final boolean voidMetal;

    public ArcaneCrowbar(boolean voidMetal) {
        super(new Item.Properties().m_41503_(voidMetal ? 150 : 400));
        this.voidMetal = voidMetal;
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity holder, int slot, boolean selected) {
        if (voidMetal && !level.f_46443_ && stack.m_41773_() > 0 && holder.f_19797_ % 100 == 0)
            stack.m_41721_(stack.m_41773_() - 1);
    }
}
