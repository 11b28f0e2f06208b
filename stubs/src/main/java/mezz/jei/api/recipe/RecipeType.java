// Stand-in for JEI's RecipeType: the id and recipe class of a recipe category; called members only.
package mezz.jei.api.recipe;

import net.minecraft.resources.ResourceLocation;

public final class RecipeType<T> {
    private final ResourceLocation uid;
    private final Class<? extends T> recipeClass;

    public RecipeType(ResourceLocation uid, Class<? extends T> recipeClass) {
        this.uid = uid;
        this.recipeClass = recipeClass;
    }

    public static <T> RecipeType<T> create(String namespace, String path, Class<? extends T> recipeClass) {
        return new RecipeType<>(ResourceLocation.fromNamespaceAndPath(namespace, path), recipeClass);
    }

    public ResourceLocation getUid() { return uid; }

    public Class<? extends T> getRecipeClass() { return recipeClass; }

    /**
     * Equality here goes by the id alone; JEI's RecipeType also compares the recipe class.
     */
    @Override public boolean equals(Object o) { return o instanceof RecipeType<?> t && t.uid.equals(uid); }
    @Override public int hashCode() { return uid.hashCode(); }
}
