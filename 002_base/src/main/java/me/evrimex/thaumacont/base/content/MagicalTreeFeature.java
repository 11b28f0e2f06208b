/*
 * The magical trees. One class serves every tree feature; its Kind picks what grows and where:
 * the forest kinds pick a random column of the chunk, the plain kinds grow at the feature's
 * origin (as a sapling would). A greatwood has a trunk of two by two greatwood logs 11 to 17
 * blocks tall under a wide crown of greatwood leaves; the spider kind hangs cobwebs in its crown
 * and hides a spider spawner at its foot. A silverwood is a single silverwood trunk 8 to 11
 * blocks tall thickened in its middle, under a tall crown of silverwood leaves; a forest
 * silverwood carries a silverwood node log at its heart with a pure aura node beside it. The
 * forest tree kind grows a great oak, a greatwood or a silverwood (13 : 4 : 1). Registered vetoes
 * (NaturalGenerationRules.vetoTree) may refuse any tree.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.api.worldgen.NaturalGenerationRules;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class MagicalTreeFeature extends Feature<NoneFeatureConfiguration> {
    public enum Kind { FOREST_TREE, FOREST_OAK, GREATWOOD, NATURAL_GREATWOOD, SPIDER_GREATWOOD, SILVERWOOD, FOREST_SILVERWOOD }

    private final Kind kind;

    public MagicalTreeFeature(Kind kind) {
        super(NoneFeatureConfiguration.f_67815_);
        this.kind = kind;
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        if (NaturalGenerationRules.vetoTree(context)) return false;
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        boolean forest = kind == Kind.FOREST_TREE || kind == Kind.FOREST_OAK || kind == Kind.NATURAL_GREATWOOD
                || kind == Kind.SPIDER_GREATWOOD || kind == Kind.FOREST_SILVERWOOD;
        BlockPos base = forest ? ForestPlacement.surface(level, context.m_159777_(), random) : context.m_159777_();
        return switch (kind) {
            case FOREST_OAK -> new ForestOakGrowth().grow(level, base, random);
            case FOREST_TREE -> {
                int roll = random.m_188503_(18);
                yield roll < 13 ? new ForestOakGrowth().grow(level, base, random)
                        : roll < 17 ? greatwood(level, base, random, false) : silverwood(level, base, random, true);
            }
            case GREATWOOD, NATURAL_GREATWOOD -> greatwood(level, base, random, false);
            case SPIDER_GREATWOOD -> greatwood(level, base, random, true);
            case SILVERWOOD -> silverwood(level, base, random, false);
            case FOREST_SILVERWOOD -> silverwood(level, base, random, true);
        };
    }

    private static boolean clear(WorldGenLevel level, BlockPos base, int width, int height) {
        if (base.m_123342_() + height + 6 >= level.m_151558_()) return false;
        for (int dx = 0; dx < width; dx++) for (int dz = 0; dz < width; dz++) {
            if (!ForestPlacement.soil(level.m_8055_(base.m_7918_(dx, -1, dz)))) return false;
            for (int y = 0; y < height; y++) {
                BlockState state = level.m_8055_(base.m_7918_(dx, y, dz));
                if (!state.m_60795_() && !state.m_60713_(Blocks.f_50034_) && !state.m_60713_(Blocks.f_50035_)) return false;
            }
        }
        return true;
    }

    private static void crown(WorldGenLevel level, BlockPos center, RandomSource random, int radius, int up, int down, BlockState leaves) {
        crown(level, center, random, radius, up, down, leaves, 1);
    }

    // A crown over a trunk of the given width, centred between its columns.
    private static void crown(WorldGenLevel level, BlockPos center, RandomSource random, int radius, int up, int down, BlockState leaves, int width) {
        double mid = (width - 1) / 2.0;
        for (int dx = -radius; dx <= radius + width - 1; dx++) for (int dy = -down; dy <= up; dy++) for (int dz = -radius; dz <= radius + width - 1; dz++) {
            double reach = ((dx - mid) * (dx - mid) + (dz - mid) * (dz - mid)) / (radius * radius) + (double) (dy * dy) / ((dy > 0 ? up : down) * (dy > 0 ? up : down) + 1);
            if (reach > 1.0 + random.m_188501_() * 0.2) continue;
            BlockPos pos = center.m_7918_(dx, dy, dz);
            if (level.m_46859_(pos)) level.m_7731_(pos, leaves, 2);
        }
    }

    static boolean greatwood(WorldGenLevel level, BlockPos base, RandomSource random, boolean spiders) {
        int height = 11 + random.m_188503_(7);
        if (!clear(level, base, 2, height)) return false;
        BlockState log = TCArcane.GREATWOOD_LOG.get().m_49966_();
        for (int y = 0; y < height; y++) for (int dx = 0; dx < 2; dx++) for (int dz = 0; dz < 2; dz++)
            level.m_7731_(base.m_7918_(dx, y, dz), log, 2);
        crown(level, base.m_7918_(0, height - 1, 0), random, 5, 3, 2, TCArcane.GREATWOOD_LEAVES.get().m_49966_(), 2);
        if (spiders) {
            for (int i = 0; i < 12; i++) {
                BlockPos web = base.m_7918_(random.m_188503_(9) - 4, height - 3 - random.m_188503_(3), random.m_188503_(9) - 4);
                if (level.m_46859_(web)) level.m_7731_(web, Blocks.f_50033_.m_49966_(), 2);
            }
            BlockPos spawner = base.m_7918_(-1, 0, 0);
            if (level.m_46859_(spawner)) {
                level.m_7731_(spawner, Blocks.f_50085_.m_49966_(), 2);
                var spider = net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getValue(new net.minecraft.resources.ResourceLocation("minecraft", "spider"));
                if (spider != null && level.m_7702_(spawner) instanceof net.minecraft.world.level.block.entity.SpawnerBlockEntity block)
                    block.m_252803_(spider, random);
            }
        }
        return true;
    }

    static boolean silverwood(WorldGenLevel level, BlockPos base, RandomSource random, boolean node) {
        int height = 8 + random.m_188503_(4);
        if (!clear(level, base, 1, height)) return false;
        BlockState log = TCArcane.SILVERWOOD_LOG.get().m_49966_();
        for (int y = 0; y < height; y++) level.m_7731_(base.m_6630_(y), log, 2);
        // The trunk thickens to a cross around its middle.
        int middle = height / 2;
        for (BlockPos side : new BlockPos[] {base.m_7918_(1, middle, 0), base.m_7918_(-1, middle, 0), base.m_7918_(0, middle, 1), base.m_7918_(0, middle, -1)})
            if (level.m_46859_(side)) level.m_7731_(side, log, 2);
        crown(level, base.m_6630_(height - 2), random, 3, 3, 4, TCArcane.SILVERWOOD_LEAVES.get().m_49966_());
        if (node) {
            BlockPos heart = base.m_6630_(middle);
            level.m_7731_(heart, TCArcane.SILVERWOOD_NODE_LOG.get().m_49966_(), 2);
            AuraNodeGeneration.createRandom(level, heart, random, true, false, false);
        }
        return true;
    }
}
