/*
 * The node monitor: set against an aura node (the node lies behind its FACING), it lights ACTIVE
 * while a node is there and gives comparators a signal from 0 to 15 by how full the node is.
 */
package me.evrimex.thaumacont.horizons;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * The block holds only its facing and lit state. NodeMonitorEntity, ticked through the hook at 56,
 * keeps ACTIVE and the stored signal up to date, and the comparator query at 66 just reads that
 * stored value.
 */
public final class NodeMonitorBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;
    public static final BooleanProperty ACTIVE = BooleanProperty.m_61465_("active");

    public NodeMonitorBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F).m_60918_(SoundType.f_56743_).m_60955_());
        // The default state faces UP and starts inactive. ACTIVE turns true only when the entity's
        // tick finds a node.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, net.minecraft.core.Direction.UP).m_61124_(ACTIVE, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, ACTIVE);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // FACING is the face the player placed against, and the entity looks one step opposite
        // FACING, so it reads the block that was clicked. For example, placing on a node's top
        // face gives UP, and the monitor reads the block below it.
        return m_49966_().m_61124_(FACING, context.m_43719_());
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // This render shape draws the block through its block entity rather than a static model,
        // which lets the rotation kept by the entity animate it.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new NodeMonitorEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The ticker is attached on both sides: the client needs it for the spin, and the entity
        // returns early before its server-only writes.
        return m_152132_(type, Horizons.NODE_MONITOR_ENTITY.get(), (world, pos, blockState, monitor) -> monitor.tick());
    }

    @Override
    public boolean m_7278_(BlockState state) {
        return true;
    }

    @Override
    public int m_6782_(BlockState state, Level level, BlockPos pos) {
        // Any position without a monitor entity yields 0.
        return level.m_7702_(pos) instanceof NodeMonitorEntity monitor ? monitor.signal() : 0;
    }
}
