/*
 * Handles JEI's recipe-transfer button for one browser recipe kind while the player inventory menu
 * is open, turning a click into an InfusionPlacePacket sent to the server. The kind string picks
 * the JEI recipe type from ThaumaContinuumJei.TYPES and decides which id and item the packet
 * carries. Nothing in the menu itself is moved.
 */
package me.evrimex.thaumacont.base.compat.jei;

import java.util.Optional;

import me.evrimex.thaumacont.base.network.InfusionPlacePacket;
import me.evrimex.thaumacont.base.network.TCNetwork;
import me.evrimex.thaumacont.base.research.BrowserRecipe;

import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

public class InfusionInventoryTransfer implements IRecipeTransferHandler<InventoryMenu, BrowserRecipe> {
    private final String kind;

    public InfusionInventoryTransfer(String kind) {
        this.kind = kind;
    }

    @Override
    public Class<InventoryMenu> getContainerClass() {
        return InventoryMenu.class;
    }

    @Override
    public Optional<MenuType<InventoryMenu>> getMenuType() {
        // Empty, so handler matching rests on getContainerClass alone.
        return Optional.empty();
    }

    @Override
    public RecipeType<BrowserRecipe> getRecipeType() {
        return ThaumaContinuumJei.TYPES.get(kind);
    }

    @Override
    public IRecipeTransferError transferRecipe(InventoryMenu menu, BrowserRecipe recipe, IRecipeSlotsView slots, Player player, boolean max, boolean transfer) {
        if (transfer) {
            // Strips the last path segment, so "ns:a/b" gives "ns:a", while an id without '/' is
            // used whole.
            int suffix = recipe.id().lastIndexOf('/');
            String id = suffix < 0 ? recipe.id() : recipe.id().substring(0, suffix);
            if (kind.equals("infusion_enchantment")) {
                // Enchantment recipes send the full id with ItemStack.f_41583_ as the item. Other
                // kinds send the trimmed id with the first candidate of the first input, and a
                // recipe whose first input is missing or empty sends nothing.
                TCNetwork.CHANNEL.sendToServer(new InfusionPlacePacket(ResourceLocation.parse(recipe.id()), ItemStack.f_41583_));
            } else if (!recipe.inputs().isEmpty() && !recipe.inputs().get(0).isEmpty()) {
                TCNetwork.CHANNEL.sendToServer(new InfusionPlacePacket(ResourceLocation.parse(id), recipe.inputs().get(0).get(0)));
            }
            // Runs after any packet, and also when no packet was sent.
            Minecraft.m_91087_().m_91152_(null);
        }
        return null;
    }
}
