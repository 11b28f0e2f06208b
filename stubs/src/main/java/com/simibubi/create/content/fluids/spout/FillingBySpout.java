// Stand-in for Create's FillingBySpout: what a spout may fill; the stand-in knows no filling recipes; called members only.
package com.simibubi.create.content.fluids.spout;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fluids.FluidStack;

public class FillingBySpout {
    public static boolean canItemBeFilled(Level level, ItemStack stack) { return false; }

    /** The fluid the stack takes, or -1 when it can't be filled. */
    public static int getRequiredAmountForItem(Level level, ItemStack stack, FluidStack availableFluid) { return -1; }

    /** The filled result; none without a recipe. */
    public static ItemStack fillItem(Level level, int requiredAmount, ItemStack stack, FluidStack availableFluid) { return ItemStack.f_41583_; }
}
