/*
 * Swaps a null fluid for the empty fluid so tooltip code always gets a value.
 */
package me.evrimex.thaumacont.base.compat;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public class BucketTooltipFluids {
    public static Fluid forTooltip(Fluid fluid) {
        return fluid == null ? Fluids.f_76191_ : fluid;
    }
}
