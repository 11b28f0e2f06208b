/*
 * The mobs of 002_base as the game spawns them: every registered mob of the namespace comes out of its
 * entity type with the attributes the attribute event gave it and the goals it registers; pechs join the
 * monster spawns of magical forests only, through the potential-spawns event, and the placement rule keeps
 * them out of other ground and out of peaceful worlds; monsters joining the outer lands become champions one
 * time in four, with their health doubled, and never on easy.
 */
package me.evrimex.thaumacont.base.world;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.content.ChampionMobs;
import me.evrimex.thaumacont.base.content.TCBiomes;
import me.evrimex.thaumacont.base.content.TCEldritch;
import me.evrimex.thaumacont.base.content.TCEntities;
import me.evrimex.thaumacont.base.content.WorldBiomeChanges;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class EntitySpawningTest {
    @Test
    void everyMobSpawnsWithItsAttributesAndGoals() {
        ServerLevel level = BaseServer.server().m_129783_();
        List<String> faults = new ArrayList<>();
        int mobs = 0;
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            var id = ForgeRegistries.ENTITY_TYPES.getKey(type);
            if (!id.m_135827_().equals("thaumacontinuum")) continue;
            Entity entity = type.m_20615_(level);
            if (!(entity instanceof Mob mob)) continue;
            mobs++;
            mob.m_6034_(600.5, 64, 600.5);
            mob.m_6518_(level, level.m_6436_(mob.m_20183_()), MobSpawnType.NATURAL, null, null);
            level.m_7967_(mob);
            if (!(mob.m_21133_(Attributes.f_22276_) > 0)) faults.add(id + " has no health");
            // The hive, the spore, the cultist portal and the trunk act in their own tick, without goals.
            boolean goals = !mob.f_21345_.m_148105_().isEmpty() || !mob.f_21346_.m_148105_().isEmpty();
            if (goals == Set.of("taint_hive", "taint_spore", "cultist_portal", "traveling_trunk").contains(id.m_135815_())) faults.add(id + " goals " + goals);
            mob.m_146870_();
        }
        assertTrue(mobs >= 30, "mobs " + mobs);
        assertEquals(List.of(), faults);
    }

    /** The monster spawns the game would ask for at this spot, after the mods' potential-spawns listeners. */
    static List<MobSpawnSettings.SpawnerData> spawns(ServerLevel level, BlockPos pos) {
        LevelEvent.PotentialSpawns event = new LevelEvent.PotentialSpawns(level, MobCategory.MONSTER, pos, List.of());
        MinecraftForge.EVENT_BUS.post(event);
        return event.getSpawnerDataList();
    }

    @Test
    void pechsSpawnInMagicalForestsOnGroundAndNotInPeace() {
        ServerLevel level = BaseServer.server().m_129783_();
        BlockPos forest = new BlockPos(640, 64, 640), plains = new BlockPos(700, 64, 640);
        assertTrue(WorldBiomeChanges.changeColumn(level, forest, TCBiomes.MAGICAL_FOREST));
        assertTrue(spawns(level, forest).stream().anyMatch(s -> s.f_48404_ == TCEntities.PECH.get()));
        assertFalse(spawns(level, plains).stream().anyMatch(s -> s.f_48404_ == TCEntities.PECH.get()));

        level.m_7731_(forest.m_7495_(), Blocks.f_50440_.m_49966_(), 2);
        RandomSource random = RandomSource.m_216335_(1);
        assertTrue(SpawnPlacements.m_217074_(TCEntities.PECH.get(), level, MobSpawnType.NATURAL, forest, random));
        assertFalse(SpawnPlacements.m_217074_(TCEntities.PECH.get(), level, MobSpawnType.NATURAL, forest.m_6630_(5), random));
        level.m_7731_(plains.m_7495_(), Blocks.f_50440_.m_49966_(), 2);
        assertFalse(SpawnPlacements.m_217074_(TCEntities.PECH.get(), level, MobSpawnType.NATURAL, plains, random));
        level.setDifficulty(Difficulty.PEACEFUL);
        try {
            assertFalse(SpawnPlacements.m_217074_(TCEntities.PECH.get(), level, MobSpawnType.NATURAL, forest, random));
        } finally {
            level.setDifficulty(Difficulty.NORMAL);
        }
    }

    @Test
    void monstersJoiningTheOuterLandsBecomeChampionsAndNoneOnEasy() {
        var server = BaseServer.server();
        ServerLevel outer = server.m_129880_(TCEldritch.OUTER_LANDS), overworld = server.m_129783_();
        int champions = 0;
        overworld.setDifficulty(Difficulty.EASY);
        try {
            for (int i = 0; i < 60; i++) {
                var zombie = TCEntities.BRAINY_ZOMBIE.get().m_20615_(outer);
                double health = zombie.m_21233_();
                MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(zombie, outer));
                if (ChampionMobs.modifier(zombie) != null) {
                    champions++;
                    assertTrue(zombie.m_21233_() >= 2 * health, zombie.m_21233_() + " of " + health);
                } else assertEquals(health, zombie.m_21233_());
                var calm = TCEntities.BRAINY_ZOMBIE.get().m_20615_(overworld);
                MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(calm, overworld));
                assertNull(ChampionMobs.modifier(calm));
            }
        } finally {
            overworld.setDifficulty(Difficulty.NORMAL);
        }
        assertTrue(champions > 3 && champions < 35, "champions " + champions);
    }
}
