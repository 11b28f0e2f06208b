/*
 * World generation of 002_base on the stand-in level: a greatwood sapling grows its tree through the tree
 * feature, which generation scope listeners see placed, and mana pods hang under it; the natural aura feature queues a node the server builds on its next
 * tick, three times as likely in a magical forest; taint blights grass and no other ground; the eldritch ring
 * raises its obelisk; the data pack's surface ruins, decoded through their structure type, find their ground
 * and build: the sinister dungeon its mound with a spawner and a node on level ground only, the hilltop stones
 * their ring and node on high ground; an axe strips the magical woods' logs and wood; the biomes a new world's
 * biome source picks get magical forest patches over woodland only and tainted and eerie patches over any land.
 */
package me.evrimex.thaumacont.base.world;

import static org.junit.jupiter.api.Assertions.*;

import java.io.Reader;
import java.util.Optional;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.api.worldgen.GenerationScopes;
import me.evrimex.thaumacont.base.api.worldgen.NaturalGenerationRules;
import me.evrimex.thaumacont.base.content.MagicalSaplingBlock;
import me.evrimex.thaumacont.base.content.MagicalWood;
import me.evrimex.thaumacont.base.content.NaturalAuraQueue;
import me.evrimex.thaumacont.base.content.SurfaceRuinStructure;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCBiomes;
import me.evrimex.thaumacont.base.content.TCEldritch;
import me.evrimex.thaumacont.base.content.TCWorldFeatures;
import me.evrimex.thaumacont.base.content.WorldBiomeChanges;
import me.evrimex.thaumacont.base.content.NaturalBiomePlacement;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import org.junit.jupiter.api.Test;

/**
 * The tests share one running server, so each works in its own chunks: (100,100), (104,100),
 * (104,104), (108,100), (112,100), (116,100), (100,110), (106,110), (112,110) and (118,110). The
 * count window of each reaches only 8 blocks past its chunk, so it stays clear of the blocks the
 * other tests lay down.
 */
class WorldGenTest {
    /** A floor of this block over the chunk at y 63. */
    static void floor(ServerLevel level, ChunkPos chunk, BlockState state) { floor(level, chunk, 63, state); }

    /**
     * Sets all 256 columns of the chunk at the one height y, counting from the chunk's lowest
     * block x and z. Nothing above or below that layer is cleared.
     */
    static void floor(ServerLevel level, ChunkPos chunk, int y, BlockState state) {
        for (int dx = 0; dx < 16; dx++) for (int dz = 0; dz < 16; dz++) level.m_7731_(new BlockPos(chunk.m_45604_() + dx, y, chunk.m_45605_() + dz), state, 2);
    }

    /**
     * Runs the feature's placement directly, with no configured feature and no chunk generator,
     * and returns the feature's own result: true when it placed, false when it refused.
     */
    static boolean place(Feature<NoneFeatureConfiguration> feature, ServerLevel level, BlockPos origin, long seed) {
        // The seed is multiplied by a fixed odd 64-bit constant, wrapping on overflow, before it
        // seeds the random source. Multiplying by an odd number keeps distinct seeds distinct, so
        // loop seeds 0, 1, 2 each give a differently seeded source.
        return feature.m_142674_(new FeaturePlaceContext<>(Optional.empty(), level, null, RandomSource.m_216335_(seed * 0x9E3779B97F4A7C15L), origin, NoneFeatureConfiguration.f_67816_));
    }

    /**
     * Counts the matching blocks in a 32-wide square that starts 8 blocks before the chunk's
     * corner and ends 23 past it. For chunk (100,100) that is x and z 1592..1623. The y range runs
     * from y0 to y1, and the taint checks pass 63 for both to read one layer.
     */
    static long count(ServerLevel level, ChunkPos chunk, int y0, int y1, Block block) {
        long count = 0;
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(chunk.m_45604_() - 8, y0, chunk.m_45605_() - 8), new BlockPos(chunk.m_45604_() + 23, y1, chunk.m_45605_() + 23)))
            if (level.m_8055_(p).m_60713_(block)) count++;
        return count;
    }

    @Test
    void aGreatwoodSaplingGrowsItsTreeAndManaPodsHangBelowIt() {
        ServerLevel level = BaseServer.server().m_129783_();
        ChunkPos chunk = new ChunkPos(100, 100);
        floor(level, chunk, Blocks.f_50440_.m_49966_());
        // The sapling stands at the chunk's block (7,7) on the floor's top. The count window then
        // reaches 15 blocks west and north of it and 16 east and south.
        BlockPos sapling = new BlockPos(chunk.m_45604_() + 7, 64, chunk.m_45605_() + 7);
        level.m_7731_(sapling, TCArcane.GREATWOOD_SAPLING.get().m_49966_(), 2);
        MagicalSaplingBlock block = TCArcane.GREATWOOD_SAPLING.get();
        java.util.List<String> scopes = new java.util.ArrayList<>();
        // Records each scope it hears as text. The exact-list check below therefore also proves
        // that growing opened exactly one scope, for the greatwood feature at the sapling, and
        // that it ended placed.
        GenerationScopes.addListener(new GenerationScopes.Listener() {
            @Override public void begin(net.minecraft.world.level.WorldGenLevel at, BlockPos origin, ResourceLocation featureId) { scopes.add(featureId + " at " + origin.equals(sapling)); }
            @Override public void end(boolean placed) { scopes.add("placed " + placed); }
        });
        // A fixed random seed makes the grown tree the same on every run, so the log and leaf
        // bounds below hold from run to run.
        assertTrue(block.growTree(level.m_8055_(sapling), level, sapling, RandomSource.m_216335_(3)));
        assertEquals(java.util.List.of(TCWorldFeatures.GREATWOOD.getId() + " at true", "placed true"), scopes);
        // At least 22 logs and more than 20 leaves must stand between y 64 and 100 inside the
        // window.
        assertTrue(count(level, chunk, 64, 100, TCArcane.GREATWOOD_LOG.get()) >= 22);
        assertTrue(count(level, chunk, 64, 100, TCArcane.GREATWOOD_LEAVES.get()) > 20);
        // Forty attempts, seeds 0..39, all at the chunk's corner. Their results are ignored; only
        // the pods found afterwards are checked.
        for (long seed = 0; seed < 40; seed++) place(TCWorldFeatures.MANA_POD.get(), level, new BlockPos(chunk.m_45604_(), 64, chunk.m_45605_()), seed);
        long pods = 0;
        // Every pod found must hang directly under greatwood log or leaves, and at least one must
        // exist.
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(chunk.m_45604_() - 8, 64, chunk.m_45605_() - 8), new BlockPos(chunk.m_45604_() + 23, 100, chunk.m_45605_() + 23)))
            if (level.m_8055_(p).m_60713_(TCArcane.MANA_POD.get())) {
                pods++;
                BlockState above = level.m_8055_(p.m_7494_());
                assertTrue(above.m_60713_(TCArcane.GREATWOOD_LOG.get()) || above.m_60713_(TCArcane.GREATWOOD_LEAVES.get()), "pod under " + above);
            }
        assertTrue(pods > 0);

        // Under a low stone roof the tree has no room: the sapling stays.
        BlockPos cramped = sapling.m_7918_(40, 0, 0);
        // The cramped spot lies 40 blocks east of the first sapling, past the count window of
        // chunk (100,100), so this second attempt leaves the counts above untouched.
        level.m_7731_(cramped.m_7495_(), Blocks.f_50440_.m_49966_(), 2);
        // The roof sits three above the sapling, which leaves two free blocks over it. Growing
        // must refuse there and keep the sapling block in place.
        level.m_7731_(cramped.m_6630_(3), Blocks.f_50069_.m_49966_(), 2);
        level.m_7731_(cramped, TCArcane.GREATWOOD_SAPLING.get().m_49966_(), 2);
        assertFalse(block.growTree(level.m_8055_(cramped), level, cramped, RandomSource.m_216335_(3)));
        assertTrue(level.m_8055_(cramped).m_60713_(block));
    }

    @Test
    void naturalAuraNodesAreQueuedAndBuiltOnTheNextTick() {
        ServerLevel level = BaseServer.server().m_129783_();
        ChunkPos chunk = new ChunkPos(104, 100);
        floor(level, chunk, Blocks.f_50440_.m_49966_());
        // The queue is shared across the server, so its size is read first and only the growth is
        // checked.
        int queued = NaturalAuraQueue.size();
        long seed = 0;
        while (!place(TCWorldFeatures.NATURAL_AURA.get(), level, new BlockPos(chunk.m_45604_(), 64, chunk.m_45605_()), seed) && seed < 200) seed++;
        // One successful placement queues exactly one node, and a failed attempt queues none.
        assertEquals(queued + 1, NaturalAuraQueue.size(), "seed " + seed);
        BaseServer.tick(1);
        // One tick empties the whole queue, including anything queued before this test, and builds
        // exactly one node block in the chunk's window.
        assertEquals(0, NaturalAuraQueue.size());
        assertEquals(1, count(level, chunk, -64, 200, TCArcane.AURA_NODE.get()));
        // Nodes are three times as likely in a chunk whose middle lies in a magical forest.
        ChunkPos forest = new ChunkPos(104, 104);
        // Only the forest chunk's middle column is turned into magical forest. Its chance must
        // then be three times the plain chunk's at the same base 0.01, within 1e-12 for rounding.
        // For example, a plain 0.01 must give 0.03.
        assertTrue(WorldBiomeChanges.changeColumn(level, new BlockPos(forest.m_151390_(), 63, forest.m_151393_()), TCBiomes.MAGICAL_FOREST));
        double plain = NaturalGenerationRules.nodeChance(new NaturalGenerationRules.ChanceContext(level, chunk, false), 0.01);
        assertEquals(3 * plain, NaturalGenerationRules.nodeChance(new NaturalGenerationRules.ChanceContext(level, forest, false), 0.01), 1e-12);
    }

    @Test
    void taintBlightsGrassButNotGlassAndTheRingRaisesItsObelisk() {
        ServerLevel level = BaseServer.server().m_129783_();
        ChunkPos grass = new ChunkPos(108, 100), glass = new ChunkPos(112, 100), ring = new ChunkPos(116, 100);
        floor(level, grass, Blocks.f_50440_.m_49966_());
        floor(level, glass, Blocks.f_50058_.m_49966_());
        // On the grass floor, seed 1 must place and turn at least one block of the y 63 layer into
        // taint soil or crust. On the glass floor the same seed must refuse and leave no soil.
        assertTrue(place(TCWorldFeatures.TAINT_DECORATION.get(), level, new BlockPos(grass.m_45604_(), 64, grass.m_45605_()), 1));
        assertTrue(count(level, grass, 63, 63, TCArcane.TAINT_SOIL.get()) + count(level, grass, 63, 63, TCArcane.TAINT_CRUST.get()) > 0);
        assertFalse(place(TCWorldFeatures.TAINT_DECORATION.get(), level, new BlockPos(glass.m_45604_(), 64, glass.m_45605_()), 1));
        assertEquals(0, count(level, glass, 63, 63, TCArcane.TAINT_SOIL.get()));

        // The ring's origin is the chunk's corner, so grass is laid under all nine chunks around
        // it, not only under its own.
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) floor(level, new ChunkPos(ring.f_45578_ + dx, ring.f_45579_ + dz), Blocks.f_50440_.m_49966_());
        assertTrue(place(TCWorldFeatures.ELDRITCH_RING.get(), level, new BlockPos(ring.m_45604_(), 64, ring.m_45605_()), 5));
        assertEquals(1, count(level, ring, 60, 80, TCEldritch.OBELISK.get()));
        // Exactly one obelisk and at least 9 + 12 * 2 = 33 obsidian tiles must stand between y 60
        // and 80.
        assertTrue(count(level, ring, 60, 80, TCEldritch.OBSIDIAN_TILE.get()) >= 9 + 12 * 2);
    }

    /** A generator whose terrain is the level as it stands. */
    static ChunkGenerator terrain(ServerLevel level) {
        // Only ground height and columns are answered, both read live from the level. A structure
        // placed through this generator judges the blocks the test laid, not any noise.
        return new ChunkGenerator() {
            @Override public int m_223221_(int x, int z, Heightmap.Types type, LevelHeightAccessor height, RandomState random) {
                return level.m_6924_(type, x, z);
            }
            @Override public NoiseColumn m_214184_(int x, int z, LevelHeightAccessor height, RandomState random) {
                // The column holds one state per y from the accessor's minimum up to its maximum,
                // exclusive, with index i at y = min + i. For a range of -64 to 320 that is 384
                // entries.
                BlockState[] column = new BlockState[height.m_151558_() - height.m_141937_()];
                for (int i = 0; i < column.length; i++) column[i] = level.m_8055_(new BlockPos(x, height.m_141937_() + i, z));
                return new NoiseColumn(height.m_141937_(), column);
            }
        };
    }

    /** The data pack's surface ruin of this name, tried at this chunk and built chunk by chunk as the game does; false if refused. */
    static boolean ruin(ServerLevel level, String name, ChunkPos chunk) throws Exception {
        Structure structure;
        // Reads the structure's JSON from the server's resources at
        // thaumacontinuum:worldgen/structure/<name>.json. The try block closes the reader after
        // parsing.
        try (Reader reader = level.m_7654_().m_177941_().m_215593_(new ResourceLocation("thaumacontinuum", "worldgen/structure/" + name + ".json")).m_215508_()) {
            // Decodes through the surface ruin type's codec. A decode error throws and fails the
            // test instead of returning false.
            structure = SurfaceRuinStructure.TYPE.get().m_214010_().parse(com.mojang.serialization.JsonOps.INSTANCE, com.google.gson.JsonParser.parseReader(reader)).result().orElseThrow();
        }
        ChunkGenerator generator = terrain(level);
        // Fixed seeds in the context make the same ground give the same answer on every run.
        var stub = structure.m_226571_(new Structure.GenerationContext(generator, new RandomState(1), RandomSource.m_216335_(9), 1, chunk, level));
        // An empty result means the structure refused this chunk's ground.
        if (stub.isEmpty()) return false;
        for (var piece : stub.get().m_226681_().pieces()) {
            BoundingBox box = piece.m_73547_();
            // Shifting right by 4 turns block x and z into chunk x and z, rounding down for
            // negatives too. A box spanning x 1595..1620 visits chunks 99, 100 and 101.
            for (int cx = box.m_162395_() >> 4; cx <= box.m_162399_() >> 4; cx++) for (int cz = box.m_162398_() >> 4; cz <= box.m_162401_() >> 4; cz++) {
                // Each call gets one chunk's 16-by-16 column over the piece's full height. A piece
                // therefore writes one chunk at a time, as the game does when chunks generate.
                BoundingBox clip = new BoundingBox(cx << 4, box.m_162396_(), cz << 4, (cx << 4) + 15, box.m_162400_(), (cz << 4) + 15);
                // Each chunk gets its own random seed, cx * 31 + cz. Chunk (100,100), for example,
                // gets 3200.
                piece.m_213694_(level, null, generator, RandomSource.m_216335_(cx * 31L + cz), clip, new ChunkPos(cx, cz), stub.get().f_226675_());
            }
        }
        return true;
    }

    @Test
    void surfaceRuinsBuildOnLevelGroundOfTheirHeightAndRefuseOtherGround() throws Exception {
        ServerLevel level = BaseServer.server().m_129783_();
        ChunkPos chunk = new ChunkPos(100, 110), uneven = new ChunkPos(106, 110);
        // Both test spots get grass under the chunk and its eight neighbours, so a ruin's pieces
        // find ground past their own chunk's edges.
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            floor(level, new ChunkPos(chunk.f_45578_ + dx, chunk.f_45579_ + dz), Blocks.f_50440_.m_49966_());
            floor(level, new ChunkPos(uneven.f_45578_ + dx, uneven.f_45579_ + dz), Blocks.f_50440_.m_49966_());
        }
        assertTrue(ruin(level, "sinister_dungeon", chunk));
        // Exactly one spawner and one aura node must stand in y 40..80 of the window.
        assertEquals(1, count(level, chunk, 40, 80, Blocks.f_50085_));
        assertEquals(1, count(level, chunk, 40, 80, TCArcane.AURA_NODE.get()));
        // A six-high stone pillar, y 64..69, at the uneven chunk's block (12,8) breaks its level
        // ground. The same ruin must then refuse that chunk.
        for (int y = 64; y < 70; y++) level.m_7731_(new BlockPos(uneven.m_45604_() + 12, y, uneven.m_45605_() + 8), Blocks.f_50069_.m_49966_(), 2);
        assertFalse(ruin(level, "sinister_dungeon", uneven));
        // Hilltop stones stand on ground at y 85 or higher only, with a node above them.
        ChunkPos low = new ChunkPos(112, 110), high = new ChunkPos(118, 110);
        floor(level, low, Blocks.f_50440_.m_49966_());
        // The high floor's top is at y 90. The low floor stays at 63.
        floor(level, high, 90, Blocks.f_50440_.m_49966_());
        assertFalse(ruin(level, "hilltop_stones", low));
        assertTrue(ruin(level, "hilltop_stones", high));
        // At least 12 ring stones in y 91..95 and exactly one node in y 91..100, all above the
        // high floor.
        assertTrue(count(level, high, 91, 95, Blocks.f_50222_) >= 6 * 2);
        assertEquals(1, count(level, high, 91, 100, TCArcane.AURA_NODE.get()));
    }

    /** The player uses the held axe on the block at this spot; returns what stands there afterwards. */
    static Block axe(net.minecraft.server.level.ServerPlayer player, BlockPos pos) {
        // Uses the held item on the block as a click on its top face at the block's centre. The
        // block standing there afterwards shows whether it was stripped.
        player.m_21120_(net.minecraft.world.InteractionHand.MAIN_HAND).m_41720_().m_6225_(new net.minecraft.world.item.context.UseOnContext(player,
                net.minecraft.world.InteractionHand.MAIN_HAND, new net.minecraft.world.phys.BlockHitResult(net.minecraft.world.phys.Vec3.m_82512_(pos), net.minecraft.core.Direction.UP, pos, false)));
        return player.m_284548_().m_8055_(pos).m_60734_();
    }

    @Test
    void theBiomeSourcesPicksGetMagicalForestsOverWoodlandAndTaintOverAnyLand() {
        var biomes = BaseServer.server().m_206579_().m_175515_(Registries.f_256952_);
        // Each of the two grounds is sampled on a 32-block grid from -4096 to 4064 on both axes,
        // 256 by 256 points. Only the ids of the selected biomes are kept.
        for (var ground : java.util.List.of(Biomes.f_48202_, Biomes.f_48203_)) {
            Holder<Biome> original = biomes.m_246971_(ground);
            java.util.Set<String> seen = new java.util.TreeSet<>();
            for (int x = -4096; x < 4096; x += 32) for (int z = -4096; z < 4096; z += 32)
                seen.add(NaturalBiomePlacement.select(x, z, original).m_203543_().orElseThrow().m_135782_().toString());
            var expected = new java.util.TreeSet<>(java.util.List.of(ground.m_135782_().toString(), "thaumacontinuum:eerie", "thaumacontinuum:tainted_land"));
            if (ground == Biomes.f_48202_) expected.add("thaumacontinuum:magical_forest");
            // Set equality needs every expected biome at least once across the grid and no other
            // biome at all. Magical forest is expected only for the first ground.
            assertEquals(expected, seen);
        }
        // Given a set holding only the second ground, the possible biomes must still include
        // magical forest.
        assertTrue(NaturalBiomePlacement.possible(java.util.Set.of(biomes.m_246971_(Biomes.f_48203_))).contains(biomes.m_246971_(TCBiomes.MAGICAL_FOREST)));
    }

    @Test
    void anAxeStripsGreatwoodAndSilverwoodButLeavesStone() {
        var player = BaseServer.join("Woodcutter");
        ServerLevel level = player.m_284548_();
        player.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, new net.minecraft.world.item.ItemStack(
                net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(new ResourceLocation("thaumacontinuum:thaumium_axe"))));
        // The same spot is reused for each block: every placement replaces the last one before the
        // axe is used again.
        BlockPos pos = new BlockPos(1500, 64, 1500);
        level.m_7731_(pos, TCArcane.GREATWOOD_LOG.get().m_49966_(), 3);
        assertSame(MagicalWood.GREATWOOD.strippedLog.get(), axe(player, pos));
        level.m_7731_(pos, MagicalWood.SILVERWOOD.wood.get().m_49966_(), 3);
        assertSame(MagicalWood.SILVERWOOD.strippedWood.get(), axe(player, pos));
        level.m_7731_(pos, Blocks.f_50069_.m_49966_(), 3);
        assertSame(Blocks.f_50069_, axe(player, pos));
        host.Host.leave(player);
    }
}
