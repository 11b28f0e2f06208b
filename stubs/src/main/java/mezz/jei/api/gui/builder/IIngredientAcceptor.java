// Stand-in for JEI's IIngredientAcceptor: takes the ingredients of a slot; called members only.
package mezz.jei.api.gui.builder;

import java.util.List;
import mezz.jei.api.ingredients.IIngredientType;
import net.minecraft.world.item.ItemStack;

public interface IIngredientAcceptor<T extends IIngredientAcceptor<T>> {
    T addItemStack(ItemStack stack);

    T addItemStacks(List<ItemStack> stacks);

    <I> T addIngredients(IIngredientType<I> type, List<I> ingredients);

    <I> T addIngredient(IIngredientType<I> type, I ingredient);

    /** Ingredients of any types; an empty entry keeps its position. */
    T addOptionalTypedIngredients(List<java.util.Optional<mezz.jei.api.ingredients.ITypedIngredient<?>>> ingredients);
}
