// Stand-in for JEI's IModPlugin: the registration hooks JEI calls on a plugin; each does nothing by default.
package mezz.jei.api;

import mezz.jei.api.registration.IAdvancedRegistration;
import mezz.jei.api.registration.IModIngredientRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import mezz.jei.api.runtime.IJeiRuntime;
import net.minecraft.resources.ResourceLocation;

/**
 * JEI also has hooks, such as registerGuiHandlers and registerItemSubtypes, that this stub lacks.
 */
public interface IModPlugin {
    ResourceLocation getPluginUid();
    default void registerIngredients(IModIngredientRegistration registration) {}
    default void registerCategories(IRecipeCategoryRegistration registration) {}
    default void registerRecipes(IRecipeRegistration registration) {}
    default void registerRecipeTransferHandlers(IRecipeTransferRegistration registration) {}
    default void registerAdvanced(IAdvancedRegistration registration) {}
    default void onRuntimeAvailable(IJeiRuntime runtime) {}
}
