// Stand-in for IndustrialCraft 2's Ic2FluidStack: a fluid and an amount in millibuckets; called members only.
package ic2.core.fluid;

import net.minecraft.world.level.material.Fluid;

public class Ic2FluidStack {
    private final Fluid fluid;
    private final int amount;

    public Ic2FluidStack(Fluid fluid, int amount) { this.fluid = fluid; this.amount = amount; }

    public boolean isEmpty() { return fluid == null || amount <= 0; }
}
