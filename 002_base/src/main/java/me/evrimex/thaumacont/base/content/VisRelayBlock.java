/*
 * The vis relay block, a small crystal on a stand that holds the relay's block entity. A mounted
 * relay is set on the face it is placed against (FACING points away from it); one that is not
 * mounted always stands upright.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The relay block holds a VisRelayBlockEntity and gives it a ticker on the server only; each tick
 * calls the relay's tick, which registers it with the vis network the first time, so placement
 * orientation and ticking are all the block adds to the relay itself.
 */
public class VisRelayBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;
    /**
     * A cube from 5 to 11 on each axis, six units wide and centred in the block.
     */
    private static final VoxelShape SHAPE = m_49796_(5, 5, 5, 11, 11, 11);
    private final boolean mounted;

    public VisRelayBlock() { this(true); }
    public VisRelayBlock(boolean mounted) {
        super(BlockBehaviour.Properties.m_284310_().m_60913_(1, 5).m_60918_(SoundType.f_56744_).m_60955_().m_60953_(state -> 7));
        this.mounted = mounted;
        // The default faces UP, so an unmounted relay, and any state not set at placement, stands
        // upright.
        m_49959_(m_49966_().m_61124_(FACING, Direction.UP));
    }
    /**
     * FACING must be declared here before any state can carry it, including the default set in the
     * constructor.
     */
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(FACING); }
    /**
     * A mounted relay takes the face given by the placement context; an unmounted one ignores it.
     */
    @Override public BlockState m_5573_(BlockPlaceContext context) { return m_49966_().m_61124_(FACING, mounted ? context.m_43719_() : Direction.UP); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return SHAPE; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new VisRelayBlockEntity(pos, state); }
    @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client; on the server the ticker is only bound when the type matches
        // the relay entity type.
        return level.f_46443_ ? null : m_152132_(type, TCArcane.VIS_RELAY_ENTITY.get(), (world, pos, block, relay) -> relay.tick());
    }
}
