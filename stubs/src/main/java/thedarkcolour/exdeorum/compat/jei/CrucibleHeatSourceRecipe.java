// Stand-in for Ex Deorum's CrucibleHeatSourceRecipe: one heat source shown in JEI, a block and its melt rate; called members only.
package thedarkcolour.exdeorum.compat.jei;

import net.minecraft.world.level.block.state.BlockState;

public class CrucibleHeatSourceRecipe {
    private final BlockState blockState;
    private final int meltRate;

    public CrucibleHeatSourceRecipe(BlockState blockState, int meltRate) {
        this.blockState = blockState;
        this.meltRate = meltRate;
    }
}
