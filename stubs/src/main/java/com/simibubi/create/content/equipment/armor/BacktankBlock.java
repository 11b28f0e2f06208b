// Stand-in for Create's BacktankBlock: a placed backtank; called members only.
package com.simibubi.create.content.equipment.armor;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BacktankBlock extends Block implements EntityBlock {
    protected BacktankBlock(Properties properties) { super(properties); }

    /**
     * Abstract here, so each subclass must name the type; Create's backtank block returns its own
     * registered backtank type.
     */
    public abstract BlockEntityType<? extends BacktankBlockEntity> getBlockEntityType();

    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return getBlockEntityType().m_155264_(pos, state); }
}
