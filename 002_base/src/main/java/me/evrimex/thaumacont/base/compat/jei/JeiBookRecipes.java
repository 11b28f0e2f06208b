/*
 * The JEI category of one kind of the book's recipe rows (ThaumaContinuumJei.TYPES: arcane,
 * crucible, infusion, infusion_enchantment). A row's candidate stacks fill the input slots, in a
 * grid as wide as the row when it has a width and nine to a line otherwise, its output sits on the
 * right and its aspect costs are aspect slots under the inputs. The row's caption, and an infusion's
 * instability and experience, are written at the bottom. The rows arrive from the server after JEI
 * has started, so Rows hands them to JEI when it asks, from what the server last sent.
 */
package me.evrimex.thaumacont.base.compat.jei;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import me.evrimex.thaumacont.base.client.ClientBrowserRecipes;
import me.evrimex.thaumacont.base.research.BrowserRecipe;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.advanced.ISimpleRecipeManagerPlugin;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class JeiBookRecipes implements IRecipeCategory<BrowserRecipe> {
    private final String kind;
    private final IDrawable background;
    private final IDrawable icon;

    /** A category for the kind, shown with the device its recipes are made at as icon. */
    public JeiBookRecipes(String kind, IGuiHelper gui, ItemStack device) {
        this.kind = kind;
        background = gui.createBlankDrawable(162, 112);
        icon = gui.createDrawableItemStack(device);
    }

    @Override public RecipeType<BrowserRecipe> getRecipeType() { return ThaumaContinuumJei.TYPES.get(kind); }
    @Override public Component getTitle() { return Component.m_237115_("thaumacontinuum.jei." + kind); }
    @Override public IDrawable getBackground() { return background; }
    @Override public IDrawable getIcon() { return icon; }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, BrowserRecipe recipe, IFocusGroup focus) {
        int columns = recipe.width() > 0 ? recipe.width() : 7;
        for (int i = 0; i < recipe.inputs().size(); i++)
            builder.addSlot(RecipeIngredientRole.INPUT, 1 + 18 * (i % columns), 1 + 18 * (i / columns)).addItemStacks(recipe.inputs().get(i));
        builder.addSlot(RecipeIngredientRole.OUTPUT, 144, 19).addItemStack(recipe.output());
        int slot = 0;
        for (Map.Entry<String, Integer> cost : recipe.aspects().entrySet()) {
            builder.addSlot(RecipeIngredientRole.INPUT, 1 + 18 * (slot % 9), 60 + 18 * (slot / 9))
                    .addIngredient(ThaumaContinuumJei.ASPECTS, new ThaumaContinuumJei.AspectValue(cost.getKey(), cost.getValue()))
                    .setCustomRenderer(ThaumaContinuumJei.ASPECTS, new ThaumaContinuumJei.AspectRenderer());
            slot++;
        }
    }

    @Override
    public void draw(BrowserRecipe recipe, IRecipeSlotsView slots, GuiGraphics graphics, double mx, double my) {
        var font = Minecraft.m_91087_().f_91062_;
        Component line = kind.equals("infusion") ? Component.m_237110_("thaumacontinuum.jei.instability", recipe.instability(), recipe.xp())
                : Component.m_237113_(recipe.caption());
        graphics.m_280614_(font, line, 1, 102, 0x404040, false);
    }

    /** The rows of one kind (a row's kind is its page type less "_crafting"), looked up by their stacks. */
    public record Rows(String kind) implements ISimpleRecipeManagerPlugin<BrowserRecipe> {
        private List<BrowserRecipe> rows(ITypedIngredient<?> ingredient, Predicate<BrowserRecipe> test) {
            return ingredient.getItemStack().isEmpty() ? List.of() : getAllRecipes().stream().filter(test).toList();
        }

        @Override public boolean isHandledInput(ITypedIngredient<?> input) { return !getRecipesForInput(input).isEmpty(); }
        @Override public boolean isHandledOutput(ITypedIngredient<?> output) { return !getRecipesForOutput(output).isEmpty(); }

        @Override public List<BrowserRecipe> getRecipesForInput(ITypedIngredient<?> input) {
            return rows(input, row -> row.inputs().stream().flatMap(List::stream).anyMatch(stack -> ItemStack.m_41656_(stack, input.getItemStack().get())));
        }

        /** An enchanted book's enchanting rows are found by its enchantments, in EnchantmentRecipeLookup. */
        @Override public List<BrowserRecipe> getRecipesForOutput(ITypedIngredient<?> output) {
            return kind.equals("infusion_enchantment") ? List.of() : rows(output, row -> ItemStack.m_41656_(row.output(), output.getItemStack().get()));
        }

        @Override public List<BrowserRecipe> getAllRecipes() {
            return ClientBrowserRecipes.recipes().stream().filter(row -> row.kind().replace("_crafting", "").equals(kind)).toList();
        }
    }
}
