// Stand-in for Ex Deorum's LavaCrucibleBlockEntity: a crucible that melts faster the hotter the block under it; called members only.
package thedarkcolour.exdeorum.blockentity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import thedarkcolour.exdeorum.recipe.RecipeUtil;

public class LavaCrucibleBlockEntity extends BlockEntity {
    public LavaCrucibleBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    /** Melting per tick: the heat of the block below. */
    public int getMeltingRate() {
        return f_58857_ == null ? 0 : RecipeUtil.getHeatValue(f_58857_.m_8055_(f_58858_.m_7495_()));
    }
}
