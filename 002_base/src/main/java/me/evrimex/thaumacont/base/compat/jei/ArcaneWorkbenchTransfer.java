/*
 * JEI's transfer of an arcane recipe into the arcane workbench. The row's item inputs are laid
 * on the workbench's three-by-three grid by the row's width, and ArcaneTransferSlots leaves the
 * category's aspect slots out; JEI's own transfer then moves the items from the player's
 * inventory into the grid slots 1 to 9. The wand slot is left alone.
 */
package me.evrimex.thaumacont.base.compat.jei;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import me.evrimex.thaumacont.base.content.ArcaneWorkbenchMenu;
import me.evrimex.thaumacont.base.research.BrowserRecipe;

import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper;
import mezz.jei.api.recipe.transfer.IRecipeTransferInfo;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ArcaneWorkbenchTransfer implements IRecipeTransferHandler<ArcaneWorkbenchMenu, BrowserRecipe>, IRecipeTransferInfo<ArcaneWorkbenchMenu, BrowserRecipe> {
    private final IRecipeTransferHandler<ArcaneWorkbenchMenu, BrowserRecipe> basic;

    public ArcaneWorkbenchTransfer(IRecipeTransferHandlerHelper helper) {
        basic = helper.createUnregisteredRecipeTransferHandler(this);
    }

    @Override public Class<ArcaneWorkbenchMenu> getContainerClass() { return ArcaneWorkbenchMenu.class; }
    @Override public Optional<MenuType<ArcaneWorkbenchMenu>> getMenuType() { return Optional.empty(); }
    @Override public RecipeType<BrowserRecipe> getRecipeType() { return ThaumaContinuumJei.TYPES.get("arcane"); }
    @Override public boolean canHandle(ArcaneWorkbenchMenu menu, BrowserRecipe recipe) { return menu.table() != null; }
    @Override public List<Slot> getRecipeSlots(ArcaneWorkbenchMenu menu, BrowserRecipe recipe) { return menu.f_38839_.subList(1, 10); }
    @Override public List<Slot> getInventorySlots(ArcaneWorkbenchMenu menu, BrowserRecipe recipe) { return menu.f_38839_.subList(11, 47); }

    @Override
    public IRecipeTransferError transferRecipe(ArcaneWorkbenchMenu menu, BrowserRecipe recipe, IRecipeSlotsView slots, Player player, boolean max, boolean transfer) {
        // Input i sits at grid slot i % columns + 3 * (i / columns); a shapeless row (width 0) is laid three to a line.
        int columns = recipe.width() > 0 ? recipe.width() : 3;
        List<List<ItemStack>> grid = new ArrayList<>(Collections.nCopies(9, List.of()));
        for (int i = 0; i < recipe.inputs().size(); i++) grid.set(i % columns + 3 * (i / columns), recipe.inputs().get(i));
        List<IRecipeSlotView> items = ArcaneTransferSlots.items(slots, grid);
        return basic.transferRecipe(menu, recipe, () -> items, player, max, transfer);
    }
}
