// Stand-in for GregTech CEu's GTRecipeCategories: its recipe categories; called members only.
package com.gregtechceu.gtceu.common.data;

import com.gregtechceu.gtceu.api.recipe.category.GTRecipeCategory;

public final class GTRecipeCategories {
    public static final GTRecipeCategory ORE_BATHING = new GTRecipeCategory("ore_bathing");

    private GTRecipeCategories() {}
}
