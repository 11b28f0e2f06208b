/*
 * Electric scribing tools: scribing tools whose ink is their EU. They hold 400 EU, take it at tier
 * 1 and no more than 5 EU an operation, and each drop of ink spent on research is one EU.
 */
package me.evrimex.thaumacont.emt.item;

import ic2.api.item.IElectricItem;

import me.evrimex.thaumacont.base.content.ScribingToolsItem;

import net.minecraft.world.item.ItemStack;

public class ElectricScribingTools extends ScribingToolsItem implements IElectricItem {
    public static final int CAPACITY = 400;

    @Override public boolean canProvideEnergy(ItemStack stack) { return false; }
    @Override public double getMaxCharge(ItemStack stack) { return CAPACITY; }
    @Override public int getTier(ItemStack stack) { return 1; }
    @Override public double getTransferLimit(ItemStack stack) { return 5; }

    @Override
    public int getInk(ItemStack stack) {
        return stack.m_41782_() ? (int) stack.m_41783_().m_128459_("charge") : 0;
    }

    @Override
    public void setInk(ItemStack stack, int ink) {
        stack.m_41784_().m_128347_("charge", Math.max(0, Math.min(CAPACITY, ink)));
    }
}
