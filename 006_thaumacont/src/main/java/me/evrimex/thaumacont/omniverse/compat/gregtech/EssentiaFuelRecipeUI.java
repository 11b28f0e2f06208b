/*
 * The recipe viewer page of the essentia fuel recipe type: the fuel's essentia drawn in an
 * EssentiaFuelWidget at the input slot.
 */
package me.evrimex.thaumacont.omniverse.compat.gregtech;

import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.recipe.GTRecipeType;

public final class EssentiaFuelRecipeUI
{
    private final GTRecipeType type;

    public EssentiaFuelRecipeUI(GTRecipeType type)
    {
        this.type = type;
    }

    /** The input widget of a fuel recipe. */
    public EssentiaFuelWidget input(EssentiaFuel fuel)
    {
        EssentiaFuelWidget widget = new EssentiaFuelWidget();
        widget.fuel(fuel, IO.IN);
        return widget;
    }
}
