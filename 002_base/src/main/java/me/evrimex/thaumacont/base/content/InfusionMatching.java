/*
 * Pairs the items on the pedestals with the components an infusion still needs, one item per
 * component, so that an item that could serve several components is given to the one nothing else
 * can fill (a maximum bipartite matching).
 */
package me.evrimex.thaumacont.base.content;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class InfusionMatching {
    /**
     * For each available item, the index of the component it serves, or -1. When partial is
     * false, null unless every component got an item.
     */
    public static int[] assignment(List<ItemStack> available, List<InfusionIngredient> ingredients, boolean partial) {
        int[] ingredientOf = new int[available.size()];
        Arrays.fill(ingredientOf, -1);
        int matched = 0;
        for (int component = 0; component < ingredients.size(); component++)
            if (augment(component, available, ingredients, ingredientOf, new boolean[available.size()])) matched++;
        return partial || matched == ingredients.size() ? ingredientOf : null;
    }

    private static boolean augment(int component, List<ItemStack> available, List<InfusionIngredient> ingredients, int[] ingredientOf, boolean[] seen) {
        for (int item = 0; item < available.size(); item++) {
            if (seen[item] || !ingredients.get(component).matches(available.get(item))) continue;
            seen[item] = true;
            if (ingredientOf[item] < 0 || augment(ingredientOf[item], available, ingredients, ingredientOf, seen)) { ingredientOf[item] = component; return true; }
        }
        return false;
    }

    private InfusionMatching() {
    }
}
