/*
 * How a pure node heals the land around it. Called by the node every 50 ticks: one time in four
 * it turns a random column within eight blocks into a magical forest (unless a registered rule
 * vetoes it), and it clears any taint fibres, crust or soil it finds on that column's surface,
 * putting grass back where the soil was.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public final class PureNodeBiomeConversion {
    private PureNodeBiomeConversion() {}

    public static void tick(ServerLevel level, BlockPos node) {
        if (level.f_46441_.m_188503_(4) != 0) return;
        BlockPos target = NodeBiomeEffects.spread(level, node, TCBiomes.MAGICAL_FOREST);
        if (target == null) return;
        BlockPos top = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, target);
        for (BlockPos pos : new BlockPos[] {top, top.m_7495_()}) {
            BlockState state = level.m_8055_(pos);
            if (state.m_60713_(TCArcane.TAINT_FIBRES.get())) level.m_7471_(pos, false);
            else if (state.m_60713_(TCArcane.TAINT_CRUST.get()) || state.m_60713_(TCArcane.TAINT_SOIL.get())) level.m_46597_(pos, Blocks.f_50440_.m_49966_());
        }
    }
}
