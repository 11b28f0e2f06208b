// Stand-in for JEI's IRecipeTransferRegistration: where transfer handlers are registered; called members only.
package mezz.jei.api.registration;

import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper;

public interface IRecipeTransferRegistration {
    IRecipeTransferHandlerHelper getTransferHelper();

    <C extends net.minecraft.world.inventory.AbstractContainerMenu, R> void addRecipeTransferHandler(IRecipeTransferHandler<C, R> handler, mezz.jei.api.recipe.RecipeType<R> type);
}
