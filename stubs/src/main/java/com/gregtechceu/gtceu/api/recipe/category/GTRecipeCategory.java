// Stand-in for GregTech CEu's GTRecipeCategory: a group of recipes of one type, shown apart in recipe viewers; called members only.
package com.gregtechceu.gtceu.api.recipe.category;

public record GTRecipeCategory(String name) {
}
