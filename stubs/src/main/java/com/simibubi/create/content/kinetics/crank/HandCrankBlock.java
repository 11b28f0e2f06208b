// Stand-in for Create's HandCrankBlock: a crank players turn for rotation; called members only.
package com.simibubi.create.content.kinetics.crank;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A plain abstract Block here; Create's hand crank is a concrete directional kinetic block that
 * has its own registered block entity type.
 */
public abstract class HandCrankBlock extends Block implements EntityBlock {
    protected HandCrankBlock(Properties properties) { super(properties); }

    public abstract BlockEntityType<? extends HandCrankBlockEntity> getBlockEntityType();

    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return getBlockEntityType().m_155264_(pos, state); }
    /** Create's blocks tick their smart block entities. */
    @Override public <T extends BlockEntity> net.minecraft.world.level.block.entity.BlockEntityTicker<T> m_142354_(net.minecraft.world.level.Level level, BlockState state, BlockEntityType<T> type) { return (l, p, s, be) -> ((com.simibubi.create.foundation.blockEntity.SmartBlockEntity) be).tick(); }
}
