// Stand-in for GregTech CEu's GTRecipeTypes: its machine recipe types; called members only.
package com.gregtechceu.gtceu.common.data;

import com.gregtechceu.gtceu.api.recipe.GTRecipeType;
import net.minecraft.resources.ResourceLocation;

public final class GTRecipeTypes {
    public static final GTRecipeType ASSEMBLER_RECIPES = of("assembler"), FLUID_SOLIDFICATION_RECIPES = of("fluid_solidifier"),
            EXTRACTOR_RECIPES = of("extractor"), CENTRIFUGE_RECIPES = of("centrifuge"), MIXER_RECIPES = of("mixer"),
            CHEMICAL_BATH_RECIPES = of("chemical_bath"), MACERATOR_RECIPES = of("macerator");

    private GTRecipeTypes() {}

    /**
     * Only id and group are set; GregTech CEu also sets slot limits.
     */
    private static GTRecipeType of(String name) { return new GTRecipeType(new ResourceLocation("gtceu", name), "electric"); }
}
