// Stand-in for JEI's IRecipeSlotView: one slot of a shown recipe; called members only.
package mezz.jei.api.gui.ingredient;

import java.util.Optional;
import java.util.stream.Stream;
import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.recipe.RecipeIngredientRole;

public interface IRecipeSlotView {
    Stream<ITypedIngredient<?>> getAllIngredients();

    RecipeIngredientRole getRole();

    Optional<String> getSlotName();
}
