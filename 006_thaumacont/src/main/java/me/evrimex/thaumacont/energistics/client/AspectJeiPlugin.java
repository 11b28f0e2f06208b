/*
 * Connects the mod to JEI in two ways. It adds recipe-transfer handlers that carry arcane recipes
 * into the inscriber, the AE2 pattern encoding terminal and, when ae2wtlib is present, its
 * wireless encoding terminal; each sends a nine-slot ghost grid to the server. The arcane terminal
 * gets AE2's standard handler for vanilla crafting recipes and a dedicated handler for arcane
 * recipes. An ingredient converter maps JEI aspect values to and from AE2 generic stacks keyed by
 * EssentiaKey, so AE2 screens can treat aspects like other stacks.
 */
package me.evrimex.thaumacont.energistics.client;

import appeng.api.integrations.jei.IngredientConverter;
import appeng.api.integrations.jei.IngredientConverters;
import appeng.api.stacks.GenericStack;
import appeng.integration.modules.jei.transfer.UseCraftingRecipeTransfer;
import appeng.menu.me.items.PatternEncodingTermMenu;

import de.mari_023.ae2wtlib.wet.WETMenu;

import java.util.ArrayList;
import java.util.Optional;

import me.evrimex.thaumacont.base.compat.jei.ThaumaContinuumJei;
import me.evrimex.thaumacont.base.research.BrowserRecipe;
import me.evrimex.thaumacont.energistics.crafting.ArcaneTerminalMenu;
import me.evrimex.thaumacont.energistics.crafting.GhostRecipePacket;
import me.evrimex.thaumacont.energistics.crafting.InscriberMenu;
import me.evrimex.thaumacont.energistics.crafting.WorkMenu;
import me.evrimex.thaumacont.energistics.essentia.EssentiaKey;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.registration.IModIngredientRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

@JeiPlugin
public class AspectJeiPlugin implements IModPlugin
{
    @Override
    public ResourceLocation getPluginUid()
    {
        return new ResourceLocation("thaumacont_energistics", "aspects");
    }

    @Override
    public void registerRecipeTransferHandlers(IRecipeTransferRegistration registration)
    {
        registerTransfer(registration, InscriberMenu.class, WorkMenu.INSCRIBER.get());
        registerTransfer(registration, PatternEncodingTermMenu.class, PatternEncodingTermMenu.TYPE);
        // The wireless encoding terminal's handler is registered only when ae2wtlib is loaded, so
        // its menu type is never touched without that mod.
        if (ModList.get().isLoaded("ae2wtlib"))
            registerTransfer(registration, WETMenu.class, WETMenu.TYPE);
        // Vanilla crafting recipes reach the arcane terminal through AE2's generic crafting
        // transfer, while arcane recipes go through the dedicated handler below rather than the
        // ghost-grid handler.
        registration.addRecipeTransferHandler(
                new UseCraftingRecipeTransfer(
                        ArcaneTerminalMenu.class, WorkMenu.TERMINAL.get(),
                        registration.getTransferHelper()),
                RecipeTypes.CRAFTING);
        registration.addRecipeTransferHandler(
                new ArcaneTerminalTransfer(registration.getTransferHelper()),
                ThaumaContinuumJei.TYPES.get("arcane"));
    }

    /**
     * Builds one handler per menu class and type, all bound to the "arcane" recipe type. They do
     * nothing during JEI's check pass and only act once a transfer is actually requested.
     */
    private <M extends AbstractContainerMenu> void registerTransfer(
            IRecipeTransferRegistration registration, Class<M> clazz, MenuType<M> type)
    {
        RecipeType<BrowserRecipe> recipeType = ThaumaContinuumJei.TYPES.get("arcane");
        registration.addRecipeTransferHandler(new IRecipeTransferHandler<M, BrowserRecipe>()
        {
            @Override
            public Class<? extends M> getContainerClass()
            {
                return clazz;
            }

            @Override
            public Optional<MenuType<M>> getMenuType()
            {
                return Optional.of(type);
            }

            @Override
            public RecipeType<BrowserRecipe> getRecipeType()
            {
                return recipeType;
            }

            @Override
            public IRecipeTransferError transferRecipe(
                    M menu, BrowserRecipe recipe, IRecipeSlotsView slots, Player player,
                    boolean max, boolean transfer)
            {
                if (transfer)
                {
                    // Send the first option of each grid slot as a ghost recipe
                    ArrayList<ItemStack> inputs = new ArrayList<>();
                    // The grid always has nine entries. Slots past the recipe's input count, or
                    // with no options, are padded with the empty stack, so a recipe with four
                    // inputs fills indices 0 to 3 and leaves 4 to 8 empty.
                    for (int i = 0; i < 9; i++)
                        inputs.add(i < recipe.inputs().size() && !recipe.inputs().get(i).isEmpty()
                                ? recipe.inputs().get(i).get(0).m_255036_(1)
                                : ItemStack.f_41583_);
                    // The stacks travel to the server together with the menu's f_38840_, paired
                    // with that open menu.
                    GhostRecipePacket.CHANNEL.sendToServer(new GhostRecipePacket(menu.f_38840_, inputs));
                }
                // Returning null in both passes tells JEI there is no error, so the transfer
                // button is always offered, and the max flag is ignored.
                return null;
            }
        }, recipeType);
    }

    @Override
    public void registerIngredients(IModIngredientRegistration registration)
    {
        IngredientConverters.register(new IngredientConverter<ThaumaContinuumJei.AspectValue>()
        {
            @Override
            public IIngredientType<ThaumaContinuumJei.AspectValue> getIngredientType()
            {
                return ThaumaContinuumJei.ASPECTS;
            }

            @Override
            public GenericStack getStackFromIngredient(ThaumaContinuumJei.AspectValue value)
            {
                // A tag that EssentiaKey cannot parse yields null here, so that aspect gets no
                // generic stack.
                EssentiaKey key = EssentiaKey.parse(value.aspect());
                return key == null ? null : new GenericStack(key, value.amount());
            }

            @Override
            public ThaumaContinuumJei.AspectValue getIngredientFromStack(GenericStack stack)
            {
                // Stacks whose key is not essentia give no aspect value. The amount is clamped to
                // between 1 and Integer.MAX_VALUE before the int cast, so 0 becomes 1 and
                // 5,000,000,000 becomes 2,147,483,647.
                return stack.what() instanceof EssentiaKey key
                        ? new ThaumaContinuumJei.AspectValue(key.tag(),
                        (int) Math.max(1, Math.min(Integer.MAX_VALUE, stack.amount())))
                        : null;
            }
        });
    }
}
