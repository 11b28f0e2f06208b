// Stand-in for JEI's IIngredientHelper: identity and copying of one ingredient type; called members only.
package mezz.jei.api.ingredients;

public interface IIngredientHelper<T> {
    IIngredientType<T> getIngredientType();

    String getDisplayName(T ingredient);

    String getUniqueId(T ingredient, mezz.jei.api.ingredients.subtypes.UidContext context);

    net.minecraft.resources.ResourceLocation getResourceLocation(T ingredient);

    String getErrorInfo(T ingredient);

    T copyIngredient(T ingredient);

    /** The ingredient in its normal form (a stack of one, for items). */
    default T normalizeIngredient(T ingredient) { return copyIngredient(ingredient); }
}
