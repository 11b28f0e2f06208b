// Stand-in for Create's CrushingWheelBlock: a wheel that with a partner wheel makes a crushing controller between them; called members only.
package com.simibubi.create.content.kinetics.crusher;

import com.simibubi.create.content.kinetics.base.RotatedPillarKineticBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class CrushingWheelBlock extends RotatedPillarKineticBlock implements net.minecraft.world.level.block.EntityBlock {
    protected CrushingWheelBlock(Properties properties) { super(properties); }

    public abstract BlockEntityType<? extends CrushingWheelBlockEntity> getBlockEntityType();

    /** Places or removes the controllers next to the wheel. */
    public void updateControllers(BlockState state, Level level, BlockPos pos, Direction side) {}

    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return getBlockEntityType().m_155264_(pos, state); }

    /** The block entity of this block at pos, or null. */
    public CrushingWheelBlockEntity getBlockEntity(Level level, BlockPos pos) { return level.m_7702_(pos) instanceof CrushingWheelBlockEntity wheel ? wheel : null; }
}
