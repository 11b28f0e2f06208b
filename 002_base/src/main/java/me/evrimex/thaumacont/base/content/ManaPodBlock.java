/*
 * A mana pod hanging under a greatwood or silverwood log. It ripens through eight ages on random
 * ticks; its block entity decides which aspect the ripe pod yields.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ManaPodBlock extends BaseEntityBlock {
    /**
     * Ages run 0 to 7. A pod at 7 no longer grows, and ManaPodCount counts it as ripe because 7 is
     * the highest value of this property.
     */
    public static final IntegerProperty AGE = IntegerProperty.m_61631_("age", 0, 7);
    /**
     * The box covers the middle eight pixels of each horizontal side and reaches the block's top
     * face, where the pod hangs from the log.
     */
    private static final VoxelShape SHAPE = m_49796_(4, 4, 4, 12, 16, 12);

    public ManaPodBlock() { super(BlockBehaviour.Properties.m_284310_().m_60978_(0.5f).m_60918_(SoundType.f_56740_).m_60977_().m_60955_()); }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(AGE); }
    /**
     * The pod is drawn by its block entity's renderer, not as a block model.
     */
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return SHAPE; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new ManaPodBlockEntity(pos, state); }
    /** Hangs from a magical log. */
    @Override public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return level.m_8055_(pos.m_7494_()).m_60734_() instanceof MagicalLogBlock; }
    /**
     * Only a change from above triggers the support check. If the block overhead is no longer a
     * magical log, the pod is replaced by the default state of Blocks.f_50016_; any other
     * neighbour change goes to the parent.
     */
    @Override public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return direction == Direction.UP && !m_7898_(state, level, pos) ? Blocks.f_50016_.m_49966_() : super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }
    /**
     * Each random tick on a pod below age 7 has a one in 30 chance to grow. The block entity makes
     * the step, choosing the aspect on the first step, so a pod without its entity never ripens.
     * From age 0 it needs seven successful ticks to reach 7.
     */
    @Override public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (state.m_61143_(AGE) < 7 && random.m_188503_(30) == 0 && level.m_7702_(pos) instanceof ManaPodBlockEntity pod) pod.grow();
    }
}
