/*
 * Directional crystal cluster block whose facing defaults to UP and is set from the clicked face
 * when placed. It stays only while the block behind it has a sturdy face toward it; otherwise
 * placement is refused, or a neighbor update turns it into air. Its outline shape points away from
 * that support. It renders through its block entity and, on animation ticks, sometimes shows a
 * spark for its shard type.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.client.ClientFocusEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.util.ForgeSoundType;

public class CrystalClusterBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;
    /**
     * Shard type, passed to the spark effect and exposed through type().
     */
    private final ShardType type;

    public CrystalClusterBlock(ShardType type) {
        super(BlockBehaviour.Properties.m_284310_().m_60913_(0.7F, 0.6F).m_60955_().m_60953_(state -> 7).m_60918_(new ForgeSoundType(1.0F, 1.0F, TCSounds.CRYSTAL, TCSounds.CRYSTAL, TCSounds.CRYSTAL, TCSounds.CRYSTAL, TCSounds.CRYSTAL)));
        this.type = type;
        m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.UP));
    }

    public ShardType type() { return this.type; }
    public static String path(ShardType type) { return type.crystalClusterPath(); }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Roughly one call in 17 triggers a spark.
        if (random.m_188503_(17) == 0) ClientFocusEffects.crystalSpark(level, pos, this.type);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(FACING); }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockState state = m_49966_().m_61124_(FACING, context.m_43719_());
        // Returning null refuses the placement when the support check fails.
        return state.m_60710_(context.m_43725_(), context.m_8083_()) ? state : null;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        Direction face = state.m_61143_(FACING);
        // The support is the neighbor opposite the facing. For FACING UP that is the block below,
        // and its upward face must be sturdy.
        BlockPos support = pos.m_121945_(face.m_122424_());
        return level.m_8055_(support).m_60783_(level, support, face);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction side, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos adjacent) {
        // Losing the support replaces the cluster with air; otherwise normal neighbor handling
        // applies.
        return state.m_60710_(level, pos) ? super.m_7417_(state, side, neighbor, level, pos, adjacent) : Blocks.f_50016_.m_49966_();
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.m_61143_(FACING)) {
            // Each box is 12 pixels wide, extends 12 pixels from the support side, and is inset by
            // 2 on the other axes. UP spans y 0 to 12 on a floor; DOWN spans y 4 to 16 under a
            // ceiling.
            case UP -> m_49796_(2.0, 0.0, 2.0, 14.0, 12.0, 14.0);
            case DOWN -> m_49796_(2.0, 4.0, 2.0, 14.0, 16.0, 14.0);
            case NORTH -> m_49796_(2.0, 2.0, 4.0, 14.0, 14.0, 16.0);
            case SOUTH -> m_49796_(2.0, 2.0, 0.0, 14.0, 14.0, 12.0);
            case EAST -> m_49796_(0.0, 2.0, 2.0, 12.0, 14.0, 14.0);
            case WEST -> m_49796_(4.0, 2.0, 2.0, 16.0, 14.0, 14.0);
        };
    }

    /**
     * No block model is drawn; the block entity does the rendering.
     */
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new CrystalClusterBlockEntity(pos, state); }
}
