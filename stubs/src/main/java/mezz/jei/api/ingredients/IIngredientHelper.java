// Stand-in for JEI's IIngredientHelper: identity and copying of one ingredient type; called members only.
package mezz.jei.api.ingredients;

public interface IIngredientHelper<T> {
    IIngredientType<T> getIngredientType();

    String getUniqueId(T ingredient);

    T copyIngredient(T ingredient);

    /** The ingredient in its normal form (a stack of one, for items). */
    default T normalizeIngredient(T ingredient) { return copyIngredient(ingredient); }
}
