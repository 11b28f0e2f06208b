/*
 * Spawning of fire bats: they belong to the nether, where they join the monster spawns (weight
 * 10, one or two at a time) and may appear on any spot whose block below is solid, on any
 * difficulty but peaceful.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraftforge.event.level.LevelEvent;

public final class FireBatSpawning {
    private FireBatSpawning() {}

    public static boolean maySpawn(EntityType<? extends Mob> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        return level.m_46791_() != Difficulty.PEACEFUL && Mob.m_217057_(type, level, reason, pos, random);
    }

    public static void potentialSpawns(LevelEvent.PotentialSpawns event) {
        if (event.getMobCategory() != MobCategory.MONSTER || !(event.getLevel() instanceof Level level) || level.m_46472_() != Level.f_46429_) return;
        event.addSpawnerData(new MobSpawnSettings.SpawnerData(TCEntities.FIRE_BAT.get(), 10, 1, 2));
    }
}
