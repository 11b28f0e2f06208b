/*
 * The gas checks that AcceptanceReporter runs through /ttgascheck in a production server. One
 * puts gas between a player's eye and an arcane workbench and checks that a pick ray still finds
 * the workbench; the other releases a full block of gas, checks that it spreads into several
 * blocks that shine, then clears them and checks that none is left.
 */
package me.evrimex.thaumacont.tinkerer;

import java.util.ArrayList;
import java.util.List;

import me.evrimex.thaumacont.base.content.FiniteFluidBlock;
import me.evrimex.thaumacont.base.content.TCArcane;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

public final class GasFunnelServerTests {
    public static void personalLightNeverInterceptsWorkstationPicking(GameTestHelper test) {
        ServerLevel level = test.m_177100_();
        BlockPos table = test.m_177449_(new BlockPos(2, 1, 2));
        level.m_7731_(table, TCArcane.BLOCK.get().m_49966_(), 3);
        level.m_7731_(table.m_7494_(), TCArcane.FLUX_GAS.get().m_49966_(), 3);
        Vec3 eye = Vec3.m_82512_(table.m_6630_(3));
        var hit = level.m_45547_(new ClipContext(eye, Vec3.m_82512_(table), ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, null));
        test.m_246336_(hit.m_82425_().equals(table), "Gas intercepted the pick of the workbench at " + hit.m_82425_());
        test.m_177412_();
    }

    public static void tinkererGasSpreadLightAndCleanup(GameTestHelper test) {
        ServerLevel level = test.m_177100_();
        BlockPos source = test.m_177449_(new BlockPos(2, 1, 2));
        level.m_7731_(source, TCArcane.FLUX_GAS.get().m_49966_(), 3);
        test.m_177127_(15, () -> {
            List<BlockPos> gas = new ArrayList<>();
            for (BlockPos pos : BlockPos.m_121940_(source.m_7918_(-3, -1, -3), source.m_7918_(3, 3, 3)))
                if (level.m_8055_(pos).m_60734_() instanceof FiniteFluidBlock) gas.add(pos.m_7949_());
            test.m_246336_(gas.size() > 1, "Gas did not spread: " + gas.size() + " block(s)");
            test.m_246336_(gas.stream().anyMatch(pos -> level.m_8055_(pos).m_60791_() > 0), "Spread gas gives no light");
            gas.forEach(pos -> level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3));
            test.m_246336_(gas.stream().noneMatch(pos -> level.m_8055_(pos).m_60734_() instanceof FiniteFluidBlock), "Gas left after cleanup");
            test.m_177412_();
        });
    }

    private GasFunnelServerTests() {}
}
