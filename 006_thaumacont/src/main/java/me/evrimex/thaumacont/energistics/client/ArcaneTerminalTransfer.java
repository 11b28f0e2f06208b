/*
 * JEI's transfer of an arcane recipe into the arcane terminal: the first option of each of the
 * nine grid inputs goes to the server, which pulls them from the ME network into the grid.
 */
package me.evrimex.thaumacont.energistics.client;

import java.util.ArrayList;
import java.util.Optional;

import me.evrimex.thaumacont.base.compat.jei.ThaumaContinuumJei;
import me.evrimex.thaumacont.base.research.BrowserRecipe;
import me.evrimex.thaumacont.energistics.crafting.ArcaneTerminalMenu;
import me.evrimex.thaumacont.energistics.crafting.GhostRecipePacket;
import me.evrimex.thaumacont.energistics.crafting.WorkMenu;

import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

/**
 * Handles JEI's arcane recipe type for the arcane terminal menu; it only builds a nine-stack list
 * and sends it, leaving the network extraction to the server's ArcaneTerminalMenu.pull.
 */
final class ArcaneTerminalTransfer implements IRecipeTransferHandler<ArcaneTerminalMenu, BrowserRecipe> {
    ArcaneTerminalTransfer(IRecipeTransferHandlerHelper helper) {
    }

    @Override public Class<? extends ArcaneTerminalMenu> getContainerClass() { return ArcaneTerminalMenu.class; }

    @Override public Optional<MenuType<ArcaneTerminalMenu>> getMenuType() { return Optional.of(WorkMenu.TERMINAL.get()); }

    @Override public RecipeType<BrowserRecipe> getRecipeType() { return ThaumaContinuumJei.TYPES.get("arcane"); }

    @Override
    public IRecipeTransferError transferRecipe(ArcaneTerminalMenu menu, BrowserRecipe recipe, IRecipeSlotsView slots,
            Player player, boolean max, boolean transfer) {
        // JEI also calls this with transfer false just to ask whether a transfer is possible; then
        // nothing is sent, and the null returned tells JEI there is no error.
        if (transfer) {
            var inputs = new ArrayList<ItemStack>();
            // Always sends exactly nine stacks: a slot past the recipe's input list or with no
            // options becomes an empty stack, otherwise a one-count stack of the first listed
            // option, so a five-input recipe yields five stacks and four empty ones.
            for (int i = 0; i < 9; i++)
                inputs.add(i < recipe.inputs().size() && !recipe.inputs().get(i).isEmpty()
                        ? recipe.inputs().get(i).get(0).m_255036_(1) : ItemStack.f_41583_);
            // The menu's f_38840_ goes with the stacks so the server acts only if that same menu
            // is still open.
            GhostRecipePacket.CHANNEL.sendToServer(new GhostRecipePacket(menu.f_38840_, inputs));
        }
        return null;
    }
}
