/*
 * The mobs of 002_base as the game spawns them: every registered mob of the namespace comes out of its
 * entity type with the attributes the attribute event gave it and the goals it registers; through the
 * potential-spawns event each biome's monsters join its monster spawns (pechs and wisps in magical forests,
 * brainy zombies and wisps in eerie lands, taint creatures in tainted lands, fire bats in the nether), and the
 * pech's placement rule keeps it to forest ground out of peaceful worlds; monsters joining the outer lands
 * become champions one time in four, with their health doubled, and never on easy; a crimson portal sends
 * cultists while a player is near and lets out its praetor when destroyed; a ritualist cleric saved and loaded
 * again keeps its ritual at its home; a thaumic slime's box grows with its size.
 */
package me.evrimex.thaumacont.base.world;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.content.ChampionMobs;
import me.evrimex.thaumacont.base.content.CultistEntity;
import me.evrimex.thaumacont.base.content.CultistLeaderEntity;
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
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/**
 * Each test works at its own far-apart coordinates, and the tests that change a level's difficulty
 * set it back to normal in a finally block.
 */
class EntitySpawningTest {
    @Test
    void everyMobSpawnsWithItsAttributesAndGoals() {
        // Most tests use the overworld of the shared test server.
        ServerLevel level = BaseServer.server().m_129783_();
        // Faults are collected rather than asserted one by one, so a single failure lists every
        // mob that breaks a rule.
        List<String> faults = new ArrayList<>();
        int mobs = 0;
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            var id = ForgeRegistries.ENTITY_TYPES.getKey(type);
            // Only entity types of the thaumacontinuum namespace are checked.
            if (!id.m_135827_().equals("thaumacontinuum")) continue;
            Entity entity = type.m_20615_(level);
            // Entity types that are not mobs are skipped and not counted.
            if (!(entity instanceof Mob mob)) continue;
            mobs++;
            // Each mob is prepared as a NATURAL spawn with the difficulty at its position and then
            // added to the level, as the game's spawning would do.
            mob.m_6034_(600.5, 64, 600.5);
            mob.m_6518_(level, level.m_6436_(mob.m_20183_()), MobSpawnType.NATURAL, null, null);
            level.m_7967_(mob);
            // Written as a negated greater-than, so a NaN health is also reported as missing.
            if (!(mob.m_21133_(Attributes.f_22276_) > 0)) faults.add(id + " has no health");
            // The hive, the spore, the cultist portal and the trunk act in their own tick, without goals.
            boolean goals = !mob.f_21345_.m_148105_().isEmpty() || !mob.f_21346_.m_148105_().isEmpty();
            // Comparing goals with membership in the set reports both a listed mob that has goals
            // and an unlisted mob that has none.
            if (goals == Set.of("taint_hive", "taint_spore", "cultist_portal", "traveling_trunk").contains(id.m_135815_())) faults.add(id + " goals " + goals);
            // A natural spawn is not kept for good, or taintacles pile up in tainted land.
            if (id.m_135815_().equals("taintacle") && mob.m_21532_()) faults.add(id + " persists");
            // Each mob is discarded right away, so none stays in the shared level.
            mob.m_146870_();
        }
        // A lower bound on the count guards against the namespace filter matching nothing, which
        // would leave the fault list empty.
        assertTrue(mobs >= 30, "mobs " + mobs);
        // Comparing with an empty list makes the failure message print the faults.
        assertEquals(List.of(), faults);
    }

    /** This namespace's mobs of the category that the game would ask for at this spot, after the potential-spawns listeners. */
    static Set<EntityType<?>> spawns(ServerLevel level, MobCategory category, BlockPos pos) {
        // The event starts with an empty spawn list, so every entry read back was added by a
        // potential-spawns listener.
        LevelEvent.PotentialSpawns event = new LevelEvent.PotentialSpawns(level, category, pos, List.of());
        MinecraftForge.EVENT_BUS.post(event);
        Set<EntityType<?>> types = new java.util.HashSet<>();
        // Vanilla entries are filtered out, so only this namespace's mobs are compared.
        event.getSpawnerDataList().stream().filter(data -> ForgeRegistries.ENTITY_TYPES.getKey(data.f_48404_).m_135827_().equals("thaumacontinuum")).forEach(data -> types.add(data.f_48404_));
        return types;
    }

    @Test
    void eachBiomesMonstersJoinItsSpawnsAndPechsKeepToForestGround() {
        ServerLevel level = BaseServer.server().m_129783_();
        // Four spots 60 blocks apart on z = 640; the plains spot keeps its generated biome as the
        // control.
        BlockPos forest = new BlockPos(640, 64, 640), plains = new BlockPos(700, 64, 640), eerie = new BlockPos(760, 64, 640), taint = new BlockPos(820, 64, 640);
        // Each biome change must report success, or the spawn checks below would test the wrong
        // biome.
        assertTrue(WorldBiomeChanges.changeColumn(level, forest, TCBiomes.MAGICAL_FOREST));
        assertTrue(WorldBiomeChanges.changeColumn(level, eerie, TCBiomes.EERIE));
        assertTrue(WorldBiomeChanges.changeColumn(level, taint, TCBiomes.TAINTED_LAND));
        assertEquals(Set.of(TCEntities.PECH.get(), TCEntities.WISP.get()), spawns(level, MobCategory.MONSTER, forest));
        // Pechs and wisps join only the monster category of a magical forest, not its creatures.
        assertEquals(Set.of(), spawns(level, MobCategory.CREATURE, forest));
        assertEquals(Set.of(), spawns(level, MobCategory.MONSTER, plains));
        assertEquals(Set.of(TCEntities.BRAINY_ZOMBIE.get(), TCEntities.GIANT_BRAINY_ZOMBIE.get(), TCEntities.WISP.get()), spawns(level, MobCategory.MONSTER, eerie));
        assertEquals(Set.of(TCEntities.TAINTACLE.get(), TCEntities.TAINT_SWARM.get()), spawns(level, MobCategory.MONSTER, taint));
        ServerLevel nether = BaseServer.server().m_129880_(net.minecraft.world.level.Level.f_46429_);
        // In the nether, at the same coordinates as the plains spot, only the fire bat is added.
        assertEquals(Set.of(TCEntities.FIRE_BAT.get()), spawns(nether, MobCategory.MONSTER, plains));

        // The same ground block is set under the forest spot here and under the plains spot below,
        // so only the biome differs between them.
        level.m_7731_(forest.m_7495_(), Blocks.f_50440_.m_49966_(), 2);
        // A fixed seed keeps the placement checks repeatable.
        RandomSource random = RandomSource.m_216335_(1);
        assertTrue(SpawnPlacements.m_217074_(TCEntities.PECH.get(), level, MobSpawnType.NATURAL, forest, random));
        // Five blocks above the ground, the same forest column is refused.
        assertFalse(SpawnPlacements.m_217074_(TCEntities.PECH.get(), level, MobSpawnType.NATURAL, forest.m_6630_(5), random));
        level.m_7731_(plains.m_7495_(), Blocks.f_50440_.m_49966_(), 2);
        // The same ground in plains is refused, so the placement rule depends on the biome.
        assertFalse(SpawnPlacements.m_217074_(TCEntities.PECH.get(), level, MobSpawnType.NATURAL, plains, random));
        // The finally block puts the difficulty back to normal even if the assertion fails,
        // because the level is shared with the other tests.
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
        // Only the overworld is set to easy; the outer lands level keeps its own difficulty.
        overworld.setDifficulty(Difficulty.EASY);
        try {
            // Sixty zombies in each level; with a one in four chance about 15 outer-land zombies
            // should become champions.
            for (int i = 0; i < 60; i++) {
                var zombie = TCEntities.BRAINY_ZOMBIE.get().m_20615_(outer);
                // Maximum health is read before the zombie joins the level, since becoming a
                // champion happens on joining.
                double health = zombie.m_21233_();
                zombie.m_6034_(2000.5, 64, 2000.5);
                outer.m_7967_(zombie);
                // The zombie is discarded right after joining; its modifier and health were
                // already set.
                zombie.m_146870_();
                if (ChampionMobs.modifier(zombie) != null) {
                    champions++;
                    // A champion's maximum health is at least twice what it had before joining.
                    assertTrue(zombie.m_21233_() >= 2 * health, zombie.m_21233_() + " of " + health);
                } else assertEquals(health, zombie.m_21233_());
                var calm = TCEntities.BRAINY_ZOMBIE.get().m_20615_(overworld);
                calm.m_6034_(2000.5, 64, 2000.5);
                overworld.m_7967_(calm);
                calm.m_146870_();
                // In the overworld on easy, no zombie becomes a champion.
                assertNull(ChampionMobs.modifier(calm));
            }
        } finally {
            overworld.setDifficulty(Difficulty.NORMAL);
        }
        // The bounds leave room for chance around the expected 15 of 60, but still catch a rate of
        // zero or of every time.
        assertTrue(champions > 3 && champions < 35, "champions " + champions);
    }

    @Test
    void aCrimsonPortalSendsCultistsWhileAPlayerIsNearAndItsPraetorWhenDestroyed() {
        var player = BaseServer.join("Witness");
        ServerLevel level = player.m_284548_();
        // A 25 by 25 stone floor at y = 63 gives the cultists ground to spawn on around the
        // portal.
        for (int dx = -12; dx <= 12; dx++) for (int dz = -12; dz <= 12; dz++) level.m_7731_(new BlockPos(1700 + dx, 63, 1700 + dz), Blocks.f_50069_.m_49966_(), 2);
        var portal = TCEntities.CULTIST_PORTAL.get().m_20615_(level);
        portal.m_6034_(1700.5, 64, 1700.5);
        level.m_7967_(portal);
        // Cultists are counted in a box 32 blocks around the portal.
        var around = new net.minecraft.world.phys.AABB(portal.m_20183_()).m_82400_(32);
        // For 120 ticks the player is not near the portal, and no cultist may appear.
        BaseServer.tick(120);
        assertEquals(0, level.m_45976_(CultistEntity.class, around).size(), "nobody is near");
        // The player moves 8 blocks east of the portal, close enough to start the sending.
        player.m_6034_(1708.5, 64, 1700.5);
        BaseServer.tick(210);
        int cultists = level.m_45976_(CultistEntity.class, around).size();
        // The count after 210 ticks must be between 2 and 6.
        assertTrue(cultists >= 2 && cultists <= 6, "cultists " + cultists);
        // A damage far above its health destroys the portal.
        portal.m_6469_(level.m_269111_().m_269264_(), 10000);
        assertFalse(portal.m_6084_());
        // Destroying the portal lets out exactly one cultist leader.
        assertEquals(1, level.m_45976_(CultistLeaderEntity.class, around).size());
        // Every mob left in the box is removed, so none stays in the shared level.
        level.m_45976_(net.minecraft.world.entity.Mob.class, around).forEach(Entity::m_146870_);
        host.Host.leave(player);
    }

    @Test
    void aRitualistClericKeepsItsRitualAndHomeWhenSavedAndLoaded() {
        ServerLevel level = BaseServer.server().m_129783_();
        BlockPos home = new BlockPos(1800, 64, 1700);
        // A 7 by 7 floor under the home and an obelisk at the home itself.
        for (int dx = -3; dx <= 3; dx++) for (int dz = -3; dz <= 3; dz++) level.m_7731_(home.m_7918_(dx, -1, dz), Blocks.f_50069_.m_49966_(), 2);
        level.m_7731_(home, TCEldritch.OBELISK.get().m_49966_(), 2);
        var cleric = TCEntities.CULTIST_CLERIC.get().m_20615_(level);
        cleric.m_6034_(1802.5, 64, 1700.5);
        // The cleric's home is restricted with a radius of 16, which the test checks again after
        // loading.
        cleric.m_21446_(home, 16);
        cleric.setRitualist(true);
        // The cleric is saved to a tag and loaded into a fresh cleric before that one joins the
        // level.
        var saved = cleric.m_20240_(new net.minecraft.nbt.CompoundTag());
        var loaded = TCEntities.CULTIST_CLERIC.get().m_20615_(level);
        loaded.m_20258_(saved);
        level.m_7967_(loaded);
        // Ticking for 81 ticks lets the loaded cleric's own logic run, so a ritual or home lost on
        // load would show below.
        BaseServer.tick(81);
        assertTrue(loaded.ritualist());
        assertEquals(home, loaded.ritualHome());
        assertEquals(16.0F, loaded.m_21535_());
        loaded.m_146870_();
    }

    @Test
    void aThaumicSlimesBoxGrowsWithItsSize() {
        ServerLevel level = BaseServer.server().m_129783_();
        var slime = TCEntities.THAUMIC_SLIME.get().m_20615_(level);
        var saved = new net.minecraft.nbt.CompoundTag();
        // A stored Size of 2 reads back as a slime size of 3, so the loaded size is the stored
        // value plus one.
        saved.m_128405_("Size", 2);
        slime.m_20258_(saved);
        assertEquals(3, slime.slimeSize());
        // The box is 1.5 wide and 1.5 high, half a block for each unit of size: 3 × 0.5 = 1.5.
        assertEquals(1.5, slime.m_20191_().m_82362_(), 1e-6);
        assertEquals(1.5, slime.m_20191_().m_82376_(), 1e-6);
    }
}
