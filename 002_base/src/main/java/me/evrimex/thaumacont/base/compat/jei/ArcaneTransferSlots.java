/*
 * Collects the input slots of a JEI recipe view that hold item ingredients for transfer,
 * recognising them by slot names that begin with "items/". When those named slots do not line up
 * one to one with a supplied grid of candidate stacks, it builds synthetic slot views from the
 * grid instead. GridSlot and TransferItem wrap grid stacks so callers get the same IRecipeSlotView
 * and ITypedIngredient shapes either way, with names following the same "items/<index>" pattern.
 */
package me.evrimex.thaumacont.base.compat.jei;

import java.util.List;
import java.util.Optional;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.ingredients.IIngredientHelper;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.recipe.RecipeIngredientRole;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;

public class ArcaneTransferSlots {

    /**
     * Keeps only INPUT-role slots; a slot with no name counts as "" and is dropped, as are output,
     * catalyst and render-only slots.
     */
    public static List<IRecipeSlotView> items(IRecipeSlotsView slots) {
        return slots.getSlotViews().stream().filter(s -> s.getRole() == RecipeIngredientRole.INPUT
                && s.getSlotName().orElse("").startsWith("items/")).toList();
    }

    /**
     * The named slots are used only when their count equals grid.size(): 9 named slots for a
     * 9-entry grid are returned as is, while 6 named slots for 9 entries are replaced by 9
     * GridSlots indexed 0 to 8. An empty grid with no named slots returns the empty named list.
     */
    public static List<IRecipeSlotView> items(IRecipeSlotsView slots, List<List<ItemStack>> grid) {
        List<IRecipeSlotView> named = items(slots);
        if (named.size() == grid.size()) return named;
        return IntStream.range(0, grid.size())
                .mapToObj(i -> (IRecipeSlotView) new GridSlot(i, grid.get(i))).toList();
    }

    /**
     * The record component is named getIngredient so that its accessor implements
     * ITypedIngredient's getIngredient directly; the type is always the vanilla item-stack type.
     */
    private record TransferItem(ItemStack getIngredient) implements ITypedIngredient<ItemStack> {
        @Override public IIngredientType<ItemStack> getType() { return VanillaTypes.ITEM_STACK; }

        public ITypedIngredient<ItemStack> normalize(IIngredientHelper<ItemStack> helper) {
            return new TransferItem(helper.normalizeIngredient(getIngredient));
        }
    }

    /**
     * Read-only input slot built from one grid cell; its ingredient list is fixed at construction.
     */
    private static final class GridSlot implements IRecipeSlotView {
        private final int index;
        private final List<ITypedIngredient<?>> ingredients;

        GridSlot(int index, List<ItemStack> stacks) {
            this.index = index;
            // Stacks for which m_41619_ is true are dropped, and each kept stack is wrapped after
            // m_255036_(1). A cell whose stacks are all dropped yields a slot with no ingredients,
            // so its displayed ingredient is empty.
            this.ingredients = stacks.stream().filter(s -> !s.m_41619_())
                    .<ITypedIngredient<?>>map(s -> new TransferItem(s.m_255036_(1))).toList();
        }

        @Override public Stream<ITypedIngredient<?>> getAllIngredients() { return ingredients.stream(); }
        public List<ITypedIngredient<?>> getAllIngredientsList() { return ingredients; }
        public Optional<ITypedIngredient<?>> getDisplayedIngredient() { return ingredients.stream().findFirst(); }
        public Stream<ITypedIngredient<?>> getDisplayedIngredients() { return getDisplayedIngredient().stream(); }
        public Optional<TagKey<?>> getTagKey() { return Optional.empty(); }
        @Override public RecipeIngredientRole getRole() { return RecipeIngredientRole.INPUT; }
        /**
         * Uses the same "items/" prefix that the one-argument items filter looks for, so these
         * slots also pass that filter.
         */
        @Override public Optional<String> getSlotName() { return Optional.of("items/" + index); }
        public void drawHighlight(GuiGraphics graphics, int color) {}
    }
}
