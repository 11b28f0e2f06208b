// Stand-in for GregTech CEu's RecipeModifier: changes a recipe for a machine (overclocking, parallels); called members only.
package com.gregtechceu.gtceu.api.recipe.modifier;

import com.gregtechceu.gtceu.api.recipe.GTRecipe;

public interface RecipeModifier {
    RecipeModifier NO_MODIFIER = recipe -> recipe;

    GTRecipe apply(GTRecipe recipe);
}
