// Stand-in for JEI's IRecipeTransferHandlerHelper: helpers for transfer handlers; called members only.
package mezz.jei.api.recipe.transfer;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public interface IRecipeTransferHandlerHelper {
    /**
     * JEI's basic transfer: the i-th input slot view is filled with one matching item taken from the inventory
     * slots into the i-th recipe slot, after the recipe slots are emptied into the player's inventory. An input
     * that neither the inventory nor the recipe slots hold fails the transfer, and nothing moves.
     */
    default <C extends AbstractContainerMenu, R> IRecipeTransferHandler<C, R> createUnregisteredRecipeTransferHandler(IRecipeTransferInfo<C, R> info) {
        return new IRecipeTransferHandler<>() {
            @Override public Class<? extends C> getContainerClass() { return info.getContainerClass(); }
            @Override public Optional<MenuType<C>> getMenuType() { return info.getMenuType(); }
            @Override public RecipeType<R> getRecipeType() { return info.getRecipeType(); }

            @Override
            public IRecipeTransferError transferRecipe(C menu, R recipe, IRecipeSlotsView slots, Player player, boolean max, boolean transfer) {
                List<IRecipeSlotView> inputs = slots.getSlotViews().stream().filter(s -> s.getRole() == RecipeIngredientRole.INPUT).toList();
                List<Slot> grid = info.getRecipeSlots(menu, recipe), inventory = info.getInventorySlots(menu, recipe);
                if (!info.canHandle(menu, recipe) || inputs.size() > grid.size()) return () -> IRecipeTransferError.Type.INTERNAL;
                List<ItemStack> available = new ArrayList<>();
                for (List<Slot> from : List.of(grid, inventory)) from.forEach(slot -> available.add(slot.m_7993_().m_41777_()));
                for (IRecipeSlotView input : inputs) {
                    List<ItemStack> wanted = input.getAllIngredients().flatMap(i -> i.getItemStack().stream()).toList();
                    if (wanted.isEmpty()) continue;
                    ItemStack found = available.stream().filter(s -> !s.m_41619_() && wanted.stream().anyMatch(w -> ItemStack.m_150942_(w, s))).findFirst().orElse(null);
                    // This stub returns a bare user-facing error, unlike JEI's handler, whose
                    // error also marks the slots whose items are missing.
                    if (found == null) return () -> IRecipeTransferError.Type.USER_FACING;
                    found.m_41774_(1);
                }
                if (!transfer) return null;
                for (Slot slot : grid) if (slot.m_6657_()) player.m_150109_().m_150079_(slot.m_6201_(slot.m_7993_().m_41613_()));
                for (int i = 0; i < inputs.size(); i++) {
                    List<ItemStack> wanted = inputs.get(i).getAllIngredients().flatMap(t -> t.getItemStack().stream()).toList();
                    for (Slot slot : inventory)
                        if (!wanted.isEmpty() && wanted.stream().anyMatch(w -> ItemStack.m_150942_(w, slot.m_7993_()))) {
                            grid.get(i).m_5852_(slot.m_6201_(1));
                            break;
                        }
                }
                return null;
            }
        };
    }
}
