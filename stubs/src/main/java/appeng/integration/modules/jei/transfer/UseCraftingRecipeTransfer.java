// Stand-in for AE2's UseCraftingRecipeTransfer: JEI's transfer of a crafting recipe into a terminal's crafting grid,
// taking one of each ingredient from the player's inventory; called members only.
package appeng.integration.modules.jei.transfer;

import appeng.menu.AEBaseMenu;
import appeng.menu.SlotSemantics;
import java.util.List;
import java.util.Optional;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;

public class UseCraftingRecipeTransfer<T extends AEBaseMenu> implements IRecipeTransferHandler<T, CraftingRecipe> {
    private final Class<T> menuClass;
    private final MenuType<T> menuType;

    public UseCraftingRecipeTransfer(Class<T> menuClass, MenuType<T> menuType, IRecipeTransferHandlerHelper helper) {
        this.menuClass = menuClass;
        this.menuType = menuType;
    }

    @Override public Class<? extends T> getContainerClass() { return menuClass; }

    @Override public Optional<MenuType<T>> getMenuType() { return Optional.of(menuType); }

    @Override public RecipeType<CraftingRecipe> getRecipeType() { return RecipeTypes.CRAFTING; }

    @Override
    public IRecipeTransferError transferRecipe(T menu, CraftingRecipe recipe, IRecipeSlotsView slots, Player player, boolean maxTransfer, boolean doTransfer) {
        // A check without transfer always passes in this stub, where AE2 can report missing
        // ingredients.
        if (!doTransfer) return null;
        List<Slot> grid = menu.getSlots(SlotSemantics.CRAFTING_GRID);
        List<Ingredient> ingredients = recipe.m_7527_();
        // Only the player's inventory is searched here, where AE2 also draws ingredients from the
        // network.
        for (int i = 0; i < Math.min(grid.size(), ingredients.size()); i++) {
            if (grid.get(i).m_6657_() || ingredients.get(i).m_43908_().length == 0) continue;
            for (int j = 0; j < player.m_150109_().m_6643_(); j++) {
                ItemStack have = player.m_150109_().m_8020_(j);
                if (!have.m_41619_() && ingredients.get(i).test(have)) {
                    grid.get(i).m_5852_(player.m_150109_().m_7407_(j, 1));
                    break;
                }
            }
        }
        return null;
    }
}
