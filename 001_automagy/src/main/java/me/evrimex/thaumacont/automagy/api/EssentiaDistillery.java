/*
 * Contract for essentia distilling devices: burn time and speed boost each have a getter and
 * setter, stored essentia and capacity are read-only, and fluidAspects delegates to BoilerFluids.
 */
package me.evrimex.thaumacont.automagy.api;

import me.evrimex.thaumacont.automagy.content.BoilerFluids;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;

import net.minecraftforge.fluids.FluidStack;

public interface EssentiaDistillery {
    static AspectAmounts fluidAspects(FluidStack input) {
        return BoilerFluids.aspects(input);
    }

    int burnTime();

    void burnTime(int burnTime);

    boolean speedBoosted();

    void speedBoosted(boolean speedBoosted);

    int storedEssentia();

    int essentiaCapacity();
}
