/*
 * The essentia recipe capability: the kind of GregTech recipe content that essentia fuel is,
 * registered with GregTech's recipe capabilities under "essentia", and under the add-on's id for
 * recipes that name it in full.
 */
package me.evrimex.thaumacont.omniverse.compat.gregtech;

import com.gregtechceu.gtceu.api.capability.recipe.RecipeCapability;
import com.gregtechceu.gtceu.api.registry.GTRegistries;

public final class EssentiaFuelCapability
{
    public static final RecipeCapability<EssentiaFuel> CAP = new RecipeCapability<>("essentia") {};

    private EssentiaFuelCapability() {}

    public static void registerLookup()
    {
        GTRegistries.RECIPE_CAPABILITIES.register("thaumacont_omniverse:" + CAP.name, CAP);
    }
}
