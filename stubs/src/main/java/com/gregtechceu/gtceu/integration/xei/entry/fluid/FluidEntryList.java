// Stand-in for GregTech CEu's FluidEntryList: the fluid stacks one recipe-viewer slot cycles through; called members only.
package com.gregtechceu.gtceu.integration.xei.entry.fluid;

import java.util.List;

import net.minecraftforge.fluids.FluidStack;

public interface FluidEntryList {
    List<FluidStack> getStacks();
}
