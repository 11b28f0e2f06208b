// Stand-in for JEI's ISimpleRecipeManagerPlugin: extra recipes for looked-up ingredients.
package mezz.jei.api.recipe.advanced;

import java.util.List;
import mezz.jei.api.ingredients.ITypedIngredient;

public interface ISimpleRecipeManagerPlugin<T> {
    boolean isHandledInput(ITypedIngredient<?> input);

    boolean isHandledOutput(ITypedIngredient<?> output);

    List<T> getRecipesForInput(ITypedIngredient<?> input);

    List<T> getRecipesForOutput(ITypedIngredient<?> output);

    List<T> getAllRecipes();
}
