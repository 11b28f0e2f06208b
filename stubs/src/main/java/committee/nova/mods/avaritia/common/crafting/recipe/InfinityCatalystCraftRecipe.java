// Stand-in for Avaritia's InfinityCatalystCraftRecipe: the infinity catalyst's shapeless extreme recipe and its ingredient cache; called members only.
package committee.nova.mods.avaritia.common.crafting.recipe;

import it.unimi.dsi.fastutil.objects.Object2BooleanMap;
import it.unimi.dsi.fastutil.objects.Object2BooleanOpenHashMap;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.crafting.Ingredient;

public class InfinityCatalystCraftRecipe {
    /** Recipes whose full ingredient list (with the singularities) has been built. */
    public static final Object2BooleanMap<Object> INGREDIENTS_LOADED = new Object2BooleanOpenHashMap<>();

    private final NonNullList<Ingredient> originalInputs;
    public NonNullList<Ingredient> inputs;

    public InfinityCatalystCraftRecipe(NonNullList<Ingredient> inputs) {
        this.originalInputs = inputs;
        this.inputs = inputs;
    }
}
