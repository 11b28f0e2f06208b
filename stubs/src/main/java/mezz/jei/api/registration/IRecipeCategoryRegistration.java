// Stand-in for JEI's IRecipeCategoryRegistration: where recipe categories are registered; called members only.
package mezz.jei.api.registration;

import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.category.IRecipeCategory;

public interface IRecipeCategoryRegistration {
    IGuiHelper getGuiHelper();

    void addRecipeCategories(IRecipeCategory<?>... categories);
}
