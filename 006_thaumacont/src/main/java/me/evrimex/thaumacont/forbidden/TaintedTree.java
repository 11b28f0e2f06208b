/*
 * The taint sapling: on a random tick it grows, one time in GROWTH, into a small tainted tree, a
 * trunk of taint logs with a crown of taint leaves, where the space above it is free.
 */
package me.evrimex.thaumacont.forbidden;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class TaintedTree extends Block {
    public static final int GROWTH = 7;

    public TaintedTree() {
        super(BlockBehaviour.Properties.m_284310_().m_60966_().m_60910_().m_60977_());
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (random.m_188503_(GROWTH) == 0) grow(level, pos, random);
    }

    /** Grows the tree; false, and nothing changed, when the space above is taken. */
    public static boolean grow(ServerLevel level, BlockPos pos, RandomSource random) {
        int height = 4 + random.m_188503_(2);
        for (int y = 1; y <= height + 1; y++) if (!level.m_46859_(pos.m_6630_(y))) return false;
        BlockState log = Content.TAINT_LOG.get().m_49966_(), leaves = Content.TAINT_LEAVES.get().m_49966_();
        for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) for (int y = height - 2; y <= height + 1; y++) {
            int reach = y > height - 1 ? 1 : 2;
            BlockPos at = pos.m_7918_(x, y, z);
            if (Math.abs(x) <= reach && Math.abs(z) <= reach && level.m_46859_(at)) level.m_7731_(at, leaves, 3);
        }
        for (int y = 0; y < height; y++) level.m_7731_(pos.m_6630_(y), log, 3);
        return true;
    }
}
