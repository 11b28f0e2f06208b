// Stand-in for JEI's IRecipeTransferHandler: moves a shown recipe's ingredients into a menu; called members only.
package mezz.jei.api.recipe.transfer;

import java.util.Optional;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public interface IRecipeTransferHandler<C extends AbstractContainerMenu, R> {
    Class<? extends C> getContainerClass();

    Optional<MenuType<C>> getMenuType();

    RecipeType<R> getRecipeType();

    /** null when the transfer can happen (and did, when doTransfer is true). */
    IRecipeTransferError transferRecipe(C container, R recipe, IRecipeSlotsView slots, Player player, boolean maxTransfer, boolean doTransfer);
}
