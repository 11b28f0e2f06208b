// Stand-in for Create's CrushingWheelControllerBlock: the invisible block between two wheels that holds what they crush; called members only.
package com.simibubi.create.content.kinetics.crusher;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * A plain Block that declares its own facing property here; Create's controller is a
 * DirectionalBlock, and its updateSpeed sets the crushing speed from a turning neighbour wheel,
 * which the empty one here never does.
 */
public abstract class CrushingWheelControllerBlock extends Block implements EntityBlock {
    public static final BooleanProperty VALID = BooleanProperty.m_61465_("valid");
    public static final DirectionProperty f_52588_ = DirectionProperty.m_156003_("facing", Direction.values());

    protected CrushingWheelControllerBlock(Properties properties) { super(properties); m_49959_(m_49966_().m_61124_(VALID, false).m_61124_(f_52588_, Direction.DOWN)); }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(VALID, f_52588_); }

    public abstract BlockEntityType<? extends CrushingWheelControllerBlockEntity> getBlockEntityType();

    /** Takes on the speed of the wheels beside it. */
    public void updateSpeed(BlockState state, LevelAccessor level, BlockPos pos) {}

    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return getBlockEntityType().m_155264_(pos, state); }
    /** Create's blocks tick their smart block entities. */
    @Override public <T extends BlockEntity> net.minecraft.world.level.block.entity.BlockEntityTicker<T> m_142354_(net.minecraft.world.level.Level level, BlockState state, BlockEntityType<T> type) { return (l, p, s, be) -> ((com.simibubi.create.foundation.blockEntity.SmartBlockEntity) be).tick(); }
}
