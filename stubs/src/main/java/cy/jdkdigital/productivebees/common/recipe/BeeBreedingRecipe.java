// Stand-in for Productive Bees' BeeBreedingRecipe: two parent bees and the offspring they breed; called members only.
package cy.jdkdigital.productivebees.common.recipe;

import java.util.function.Supplier;

import cy.jdkdigital.productivebees.compat.jei.ingredients.BeeIngredient;

public class BeeBreedingRecipe {
    public final Supplier<BeeIngredient> offspring;

    public BeeBreedingRecipe(Supplier<BeeIngredient> offspring) { this.offspring = offspring; }
}
