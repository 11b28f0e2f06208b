/*
 * The magical plants of the original custom-plant block, each under its own id: shimmerleaf and
 * cinderpearl flowers and the vishroom. Cinderpearl grows on sand, the others on grass or dirt.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Each Kind fixes the block's id, its old metadata and the light it gives off, and the constructor
 * passes that light to the block properties. m_5940_ gives every plant the same small outline, and
 * m_7898_ checks the block underneath, where Kind decides the accepted soil.
 */
public class MagicalPlantBlock extends Block {
    public enum Kind {
        /**
         * Metadata 2, 3 and 5 are kept as they were; the light levels are 8, 8 and 6.
         */
        SHIMMERLEAF("shimmerleaf", 2, 8), CINDERPEARL("cinderpearl", 3, 8), VISHROOM("vishroom", 5, 6);
        public final String path;
        public final int metadata;
        private final int light;
        Kind(String path, int metadata, int light) { this.path = path; this.metadata = metadata; this.light = light; }
    }
    /**
     * A box 10 pixels wide and 13 tall, centred in the block.
     */
    private static final VoxelShape SHAPE = m_49796_(3, 0, 3, 13, 13, 13);
    private final Kind kind;

    /**
     * The light function ignores the state and always returns the kind's level.
     */
    public MagicalPlantBlock(Kind kind) { super(BlockBehaviour.Properties.m_284310_().m_60910_().m_60966_().m_60918_(SoundType.f_56740_).m_60953_(state -> kind.light)); this.kind = kind; }
    public Kind kind() { return kind; }
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return SHAPE; }
    @Override public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockState below = level.m_8055_(pos.m_7495_());
        // The conditional binds more loosely than ||, so the grass-or-dirt pair is the whole else
        // branch and never applies to cinderpearl.
        return kind == Kind.CINDERPEARL ? below.m_60713_(Blocks.f_49992_) : below.m_60713_(Blocks.f_50440_) || below.m_60713_(Blocks.f_50493_);
    }
}
