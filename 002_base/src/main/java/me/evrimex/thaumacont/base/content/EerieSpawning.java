/*
 * Spawning of the eerie creatures: brainy zombies, their giant kin and wisps. They use the old
 * darkness rule (legacyDarkness): the sky must not light the spot brighter than a random 0..31,
 * and the block light there must be at most a random 0..7. Eerie biomes add brainy zombies
 * (weight 30), giant ones (weight 5) and wisps (weight 10) to their monster spawns; magical
 * forests add wisps (weight 5).
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraftforge.event.level.LevelEvent;

public final class EerieSpawning {
    private EerieSpawning() {}

    public static boolean legacyDarkness(ServerLevelAccessor level, BlockPos pos, RandomSource random) {
        if (level.m_45517_(LightLayer.SKY, pos) > random.m_188503_(32)) return false;
        return level.m_45517_(LightLayer.BLOCK, pos) <= random.m_188503_(8);
    }

    public static boolean zombie(EntityType<? extends Mob> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        return level.m_46791_() != Difficulty.PEACEFUL && (reason == MobSpawnType.SPAWNER || legacyDarkness(level, pos, random))
                && Mob.m_217057_(type, level, reason, pos, random);
    }

    /** Wisps float, so they need no ground below, only darkness or an eerie or magical biome. */
    public static boolean wisp(EntityType<? extends Mob> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        if (level.m_46791_() == Difficulty.PEACEFUL) return false;
        var biome = level.m_204166_(pos);
        return reason == MobSpawnType.SPAWNER || biome.m_203565_(TCBiomes.EERIE) || biome.m_203656_(TCBiomes.MAGICAL_FORESTS)
                || legacyDarkness(level, pos, random);
    }

    public static void potentialSpawns(LevelEvent.PotentialSpawns event) {
        if (event.getMobCategory() != MobCategory.MONSTER) return;
        var biome = event.getLevel().m_204166_(event.getPos());
        if (biome.m_203565_(TCBiomes.EERIE)) {
            event.addSpawnerData(new MobSpawnSettings.SpawnerData(TCEntities.BRAINY_ZOMBIE.get(), 30, 1, 2));
            event.addSpawnerData(new MobSpawnSettings.SpawnerData(TCEntities.GIANT_BRAINY_ZOMBIE.get(), 5, 1, 1));
            event.addSpawnerData(new MobSpawnSettings.SpawnerData(TCEntities.WISP.get(), 10, 1, 2));
        } else if (biome.m_203656_(TCBiomes.MAGICAL_FORESTS)) {
            event.addSpawnerData(new MobSpawnSettings.SpawnerData(TCEntities.WISP.get(), 5, 1, 1));
        }
    }
}
