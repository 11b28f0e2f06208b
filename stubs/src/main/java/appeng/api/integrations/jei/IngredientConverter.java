// Stand-in for AE2's IngredientConverter: turns a JEI ingredient of one type into a generic stack and back; called members only.
package appeng.api.integrations.jei;

import appeng.api.stacks.GenericStack;
import mezz.jei.api.ingredients.IIngredientType;

public interface IngredientConverter<T> {
    IIngredientType<T> getIngredientType();

    /** null when the ingredient has no stack. */
    GenericStack getStackFromIngredient(T ingredient);

    /** null when the stack is no ingredient of this type. */
    T getIngredientFromStack(GenericStack stack);
}
