// Stand-in for Forestry's TileCentrifuge: a machine that spins combs into products one work cycle at a time; called members only.
package forestry.factory.tiles;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class TileCentrifuge extends BlockEntity {
    private int progress;

    public TileCentrifuge(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    /** One cycle of work; true when it finished a comb. */
    public boolean workCycle() { return ++progress % 20 == 0; }
}
