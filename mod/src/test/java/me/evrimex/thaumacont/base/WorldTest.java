/*
 * The obsidian totem feature as world generation places it: on stone it builds its pole with the node totem and
 * an aura node above; on glass it builds nothing.
 */
package me.evrimex.thaumacont.base;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Optional;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCWorldFeatures;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import org.junit.jupiter.api.Test;

class WorldTest {
    /** How many blocks of this kind stand in the columns from x0 to x1 above the floor at z 400 to 415. */
    static long count(ServerLevel level, int x0, int x1, net.minecraft.world.level.block.Block block) {
        long count = 0;
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(x0, 64, 400), new BlockPos(x1, 72, 415))) if (level.m_8055_(p).m_60713_(block)) count++;
        return count;
    }

    /** A 16 by 16 floor of this block at y 63 from x, z; returns how many totem blocks the feature then placed there. */
    static long totem(ServerLevel level, int x, BlockState floor) {
        for (int dx = 0; dx < 16; dx++) for (int dz = 0; dz < 16; dz++) level.m_7731_(new BlockPos(x + dx, 63, 400 + dz), floor, 2);
        boolean placed = TCWorldFeatures.OBSIDIAN_TOTEM.get().m_142674_(new FeaturePlaceContext<>(Optional.empty(), level, null,
                RandomSource.m_216335_(7), new BlockPos(x, 64, 400), NoneFeatureConfiguration.f_67816_));
        long totems = count(level, x, x + 15, TCArcane.OBSIDIAN_TOTEM.get());
        assertEquals(placed, totems > 0);
        return totems;
    }

    @Test
    void theObsidianTotemStandsOnStoneWithANodeAboveAndNotOnGlass() {
        ServerLevel level = BaseServer.server().m_129783_();
        long totems = totem(level, 400, Blocks.f_50069_.m_49966_());
        assertTrue(totems >= 2 && totems <= 4, "totem blocks " + totems);
        assertEquals(1, count(level, 400, 415, TCArcane.OBSIDIAN_NODE_TOTEM.get()));
        assertEquals(1, count(level, 400, 415, TCArcane.AURA_NODE.get()));
        assertEquals(0, totem(level, 440, Blocks.f_50058_.m_49966_()));
    }
}
