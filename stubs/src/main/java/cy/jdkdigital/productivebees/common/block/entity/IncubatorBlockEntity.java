// Stand-in for Productive Bees' IncubatorBlockEntity: raises a caged bee with treats; called members only.
package cy.jdkdigital.productivebees.common.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class IncubatorBlockEntity extends BlockEntity {
    public boolean isRunning;

    public IncubatorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    /** Whether incubation can start; the stand-in incubates nothing. */
    protected boolean canProcessInput(net.minecraftforge.items.IItemHandlerModifiable inventory) { return false; }

    /** The server tick; the stand-in runs no incubation. */
    public static void tick(net.minecraft.world.level.Level level, BlockPos pos, BlockState state, IncubatorBlockEntity blockEntity) {}
}
