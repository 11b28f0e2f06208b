/*
 * Small placement helpers shared by the world-generation features: the surface of a column, the
 * state of a vanilla block looked up by its id, and scattered placement of a plant on suitable
 * ground around a position.
 */
package me.evrimex.thaumacont.base.content;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.registries.ForgeRegistries;

final class ForestPlacement {
    private ForestPlacement() {}

    /** The first free position above the column's top solid block. */
    static BlockPos surface(WorldGenLevel level, int x, int z) {
        return new BlockPos(x, level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, x, z), z);
    }

    /** A random column within the 16 by 16 area that starts at the origin. */
    static BlockPos surface(WorldGenLevel level, BlockPos origin, RandomSource random) {
        return surface(level, origin.m_123341_() + random.m_188503_(16), origin.m_123343_() + random.m_188503_(16));
    }

    /** The default state of a vanilla block by id, or air when the id is unknown. */
    static BlockState vanilla(String id) {
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("minecraft", id));
        return (block == null ? Blocks.f_50016_ : block).m_49966_();
    }

    static boolean soil(BlockState state) {
        return state.m_60713_(Blocks.f_50440_) || state.m_60713_(Blocks.f_50493_);
    }

    /**
     * Tries the given number of times to put the plant on a random free spot within spread blocks
     * of the position whose ground passes the test; returns how many were placed.
     */
    static int scatter(WorldGenLevel level, BlockPos around, RandomSource random, int tries, int spread, BlockState plant, Predicate<BlockState> ground) {
        int placed = 0;
        for (int i = 0; i < tries; i++) {
            BlockPos pos = around.m_7918_(random.m_188503_(spread * 2 + 1) - spread, random.m_188503_(5) - 2, random.m_188503_(spread * 2 + 1) - spread);
            if (level.m_46859_(pos) && ground.test(level.m_8055_(pos.m_7495_()))) {
                level.m_7731_(pos, plant, 2);
                placed++;
            }
        }
        return placed;
    }
}
