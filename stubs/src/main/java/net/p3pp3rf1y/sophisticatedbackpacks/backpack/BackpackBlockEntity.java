// Stand-in for Sophisticated Backpacks' BackpackBlockEntity: a backpack placed as a block, with its storage; called members only.
package net.p3pp3rf1y.sophisticatedbackpacks.backpack;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;

public class BackpackBlockEntity extends BlockEntity {
    private final IStorageWrapper backpackWrapper;

    public BackpackBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, IStorageWrapper backpackWrapper) { super(type, pos, state); this.backpackWrapper = backpackWrapper; }

    public IStorageWrapper getBackpackWrapper() { return backpackWrapper; }
}
