// Stand-in for Forestry's IFlowerType: what bees accept as their flowers, and how they plant more; called members only.
package forestry.api.apiculture;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public interface IFlowerType {
    boolean isAcceptableFlower(Level level, BlockPos pos);

    boolean plantRandomFlower(Level level, BlockPos pos, List<BlockState> acceptableFlowers);

    boolean isDominant();
}
