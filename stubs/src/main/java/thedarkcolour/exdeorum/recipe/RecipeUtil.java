// Stand-in for Ex Deorum's RecipeUtil: its cache of the heat sources among the loaded recipes; called members only.
package thedarkcolour.exdeorum.recipe;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.state.BlockState;
import thedarkcolour.exdeorum.recipe.crucible.CrucibleHeatRecipe;

public final class RecipeUtil {
    private static final List<CrucibleHeatRecipe> HEAT_SOURCES = new ArrayList<>();

    /** Refills the cache from the recipes now loaded. */
    public static void reload(RecipeManager recipes) {
        HEAT_SOURCES.clear();
        for (var recipe : recipes.m_44051_()) if (recipe instanceof CrucibleHeatRecipe heat) HEAT_SOURCES.add(heat);
    }

    /** How much the block heats a crucible above it; 0 when it is no heat source. */
    public static int getHeatValue(BlockState state) {
        for (CrucibleHeatRecipe heat : HEAT_SOURCES) if (heat.blockPredicate().test(state)) return heat.heatValue();
        return 0;
    }

    private RecipeUtil() {}
}
