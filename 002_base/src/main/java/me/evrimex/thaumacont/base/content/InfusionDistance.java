/*
 * Matches required infusion components to candidate units (queue positions, say): matches lists,
 * for each component, the candidates that fit it; assignment then gives each component its own
 * candidate, or -1 where none is left (a maximum bipartite matching).
 */
package me.evrimex.thaumacont.base.content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiPredicate;

public final class InfusionDistance {
    /** For each component, the positions in candidates (0 to size - 1) that fit it. */
    public static List<List<Integer>> matches(List<InfusionIngredient> required, List<Integer> candidates, BiPredicate<InfusionIngredient, Integer> fits) {
        List<List<Integer>> result = new ArrayList<>();
        for (InfusionIngredient component : required) {
            List<Integer> fitting = new ArrayList<>();
            for (int position = 0; position < candidates.size(); position++) if (fits.test(component, candidates.get(position))) fitting.add(position);
            result.add(fitting);
        }
        return result;
    }

    /** For each component, its candidate position, or -1. */
    public static int[] assignment(List<List<Integer>> matches, int candidates) {
        int[] componentOf = new int[candidates];
        Arrays.fill(componentOf, -1);
        for (int component = 0; component < matches.size(); component++) augment(component, matches, componentOf, new boolean[candidates]);
        int[] result = new int[matches.size()];
        Arrays.fill(result, -1);
        for (int position = 0; position < candidates; position++) if (componentOf[position] >= 0) result[componentOf[position]] = position;
        return result;
    }

    private static boolean augment(int component, List<List<Integer>> matches, int[] componentOf, boolean[] seen) {
        for (int position : matches.get(component)) {
            if (seen[position]) continue;
            seen[position] = true;
            if (componentOf[position] < 0 || augment(componentOf[position], matches, componentOf, seen)) { componentOf[position] = component; return true; }
        }
        return false;
    }

    private InfusionDistance() {
    }
}
