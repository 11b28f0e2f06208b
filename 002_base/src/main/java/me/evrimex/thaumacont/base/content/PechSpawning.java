/*
 * Spawning of pechs: they live only in magical forests, where they join the monster spawns
 * (weight 10, one to three at a time) on solid ground, by day or night, on any difficulty but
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

public final class PechSpawning {
    private PechSpawning() {}

    public static boolean maySpawn(EntityType<? extends Mob> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        return level.m_46791_() != Difficulty.PEACEFUL && (reason == MobSpawnType.SPAWNER || level.m_204166_(pos).m_203656_(TCBiomes.MAGICAL_FORESTS))
                && Mob.m_217057_(type, level, reason, pos, random);
    }

    public static void potentialSpawns(LevelEvent.PotentialSpawns event) {
        if (event.getMobCategory() != MobCategory.MONSTER || !event.getLevel().m_204166_(event.getPos()).m_203656_(TCBiomes.MAGICAL_FORESTS)) return;
        event.addSpawnerData(new MobSpawnSettings.SpawnerData(TCEntities.PECH.get(), 10, 1, 3));
    }
}
