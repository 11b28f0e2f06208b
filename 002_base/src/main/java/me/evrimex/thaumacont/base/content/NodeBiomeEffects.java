/*
 * How dark and tainted nodes change the land around them. Called by a node every 50 ticks: a
 * tainted node, one time in four, turns a random column within eight blocks into tainted land and
 * lays taint fibres on its surface; a dark node, one time in eight, turns a column into an eerie
 * biome. Registered rules may veto any change (NaturalGenerationRules.vetoNodeBiome); columns
 * already of the target biome are left alone.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.api.worldgen.NaturalGenerationRules;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;

public final class NodeBiomeEffects {
    private NodeBiomeEffects() {}

    public static void tick(ServerLevel level, BlockPos node, AuraNodeType type) {
        if (type == AuraNodeType.TAINTED && level.f_46441_.m_188503_(4) == 0) {
            BlockPos target = spread(level, node, TCBiomes.TAINTED_LAND);
            if (target != null) {
                BlockPos top = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, target);
                if (level.m_46859_(top) && !level.m_46859_(top.m_7495_())) level.m_46597_(top, TCArcane.TAINT_FIBRES.get().m_49966_());
            }
        } else if (type == AuraNodeType.DARK && level.f_46441_.m_188503_(8) == 0) {
            spread(level, node, TCBiomes.EERIE);
        }
    }

    /** Turns one random column near the node into the biome; returns it, or null when nothing changed. */
    static BlockPos spread(ServerLevel level, BlockPos node, ResourceKey<Biome> biome) {
        BlockPos target = node.m_7918_(level.f_46441_.m_188503_(17) - 8, 0, level.f_46441_.m_188503_(17) - 8);
        if (!level.m_46805_(target) || level.m_204166_(target).m_203565_(biome)) return null;
        if (NaturalGenerationRules.vetoNodeBiome(new NaturalGenerationRules.NodeBiomeChange(level, node, target, biome))) return null;
        return WorldBiomeChanges.changeColumn(level, target, biome) ? target : null;
    }
}
