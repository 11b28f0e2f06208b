/*
 * The remote comparator: it faces away from the container it watches and emits its block
 * entity's signal on every side.
 */
package me.evrimex.thaumacont.automagy.content;

import me.evrimex.thaumacont.base.content.ArcaneDevices;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public final class RemoteComparatorBlock extends ArcaneDevices.DeviceBlock {
    /**
     * FACING points away from the watched container, and placement sets it from the placer's
     * horizontal direction.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    public RemoteComparatorBlock() {
        // The block has strength 1 and does not occlude its neighbours.
        super(() -> Content.REMOTE_COMPARATOR_TILE.get(), BlockBehaviour.Properties.m_284310_().m_60978_(1F).m_60955_());
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Uses the opposite of the way the placer faces: a player facing north places it facing
        // south, so it watches the block to its north.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public boolean m_7899_(BlockState state) {
        // Marks the block as a signal source, so neighbours ask it for power.
        return true;
    }

    @Override
    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // The same value is emitted in every direction, and it is 0 when the block entity is
        // missing.
        return level.m_7702_(pos) instanceof RemoteComparatorBlockEntity comparator ? comparator.signal() : 0;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }
}
