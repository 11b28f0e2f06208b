/*
 * Spawning of taint creatures: in tainted lands taintacles (weight 10) and taint swarms (weight
 * 5) join the monster spawns. A taintacle roots only on tainted ground, on any difficulty but
 * peaceful.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraftforge.event.level.LevelEvent;

public final class TaintacleSpawning {
    private TaintacleSpawning() {}

    public static boolean maySpawn(EntityType<? extends Mob> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        return level.m_46791_() != Difficulty.PEACEFUL && (reason == MobSpawnType.SPAWNER || TCBiomes.isTainted(level, pos))
                && Mob.m_217057_(type, level, reason, pos, random);
    }

    public static void potentialSpawns(LevelEvent.PotentialSpawns event) {
        if (event.getMobCategory() != MobCategory.MONSTER || !event.getLevel().m_204166_(event.getPos()).m_203565_(TCBiomes.TAINTED_LAND)) return;
        event.addSpawnerData(new MobSpawnSettings.SpawnerData(TCEntities.TAINTACLE.get(), 10, 1, 1));
        event.addSpawnerData(new MobSpawnSettings.SpawnerData(TCEntities.TAINT_SWARM.get(), 5, 1, 2));
    }
}
