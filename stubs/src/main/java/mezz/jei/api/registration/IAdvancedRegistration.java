// Stand-in for JEI's IAdvancedRegistration: where recipe manager plugins are added; called members only.
package mezz.jei.api.registration;

import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.advanced.ISimpleRecipeManagerPlugin;

public interface IAdvancedRegistration {
    <T> void addTypedRecipeManagerPlugin(RecipeType<T> type, ISimpleRecipeManagerPlugin<T> plugin);
}
