/*
 * Decorates an ancient forest chunk by chaining base forest features and tree growers on one
 * shared random source. It runs the base ore, sediment and spring features first. If the server
 * config allows trees, it may try a giant tree, then runs several rounds of forest oak and
 * AncientTrees.grow calls, and sometimes places the minecraft:oak or minecraft:birch registry
 * entry. Finally it repeats the base plant features two or three times. Each tree gets its own
 * column from surface, and the method always reports success.
 */
package me.evrimex.thaumacont.omniverse.expansion;

import me.evrimex.thaumacont.base.config.TCConfig;
import me.evrimex.thaumacont.base.content.ForestOakGrowth;
import me.evrimex.thaumacont.base.content.TCWorldFeatures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public final class AncientForestFeature extends Feature<NoneFeatureConfiguration> {
    public AncientForestFeature() { super(NoneFeatureConfiguration.f_67815_); }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel world = context.m_159774_();
        RandomSource random = context.m_225041_();
        ChunkPos chunk = new ChunkPos(context.m_159777_());

        TCWorldFeatures.FOREST_ORES.get().m_142674_(context);
        TCWorldFeatures.FOREST_SEDIMENTS.get().m_142674_(context);
        TCWorldFeatures.FOREST_SPRINGS.get().m_142674_(context);

        // attempts is 2, or 3 when a one-in-ten roll hits.
        int attempts = 2 + (random.m_188503_(10) == 0 ? 1 : 0);
        if (TCConfig.SERVER.generates(TCConfig.WorldFeature.TREES)) {
            // Half of chunks try a giant tree at up to three columns, stopping at the first one
            // that giant accepts. The silver flag is chosen once for all three tries.
            if (random.m_188503_(2) == 0) {
                boolean silver = random.m_188499_();
                for (int attempt = 0; attempt < 3; ++attempt)
                    if (AncientTrees.giant(world, surface(context), random, silver)) break;
            }
            for (int i = 0; i < attempts; ++i) {
                // Oak growth runs unless either roll hits zero, a chance of 13/14 * 9/10, about
                // 0.84.
                if (random.m_188503_(14) != 0 && random.m_188503_(10) != 0) {
                    new ForestOakGrowth().grow(world, surface(context), random);
                }
                // There are 6 or 7 rolls of 1/14 for grow with true. There are 3 rolls, or 4 with
                // chance 9/10, that each pass at 13/14 * 1/10 for grow with false.
                int silverRolls = 6 + (random.m_188499_() ? 1 : 0);
                int greatRolls = 3 + (random.m_188503_(10) < 9 ? 1 : 0);
                for (int n = 0; n < silverRolls; ++n)
                    if (random.m_188503_(14) == 0)
                        AncientTrees.grow(world, surface(context), random, true);
                for (int n = 0; n < greatRolls; ++n) {
                    if (random.m_188503_(14) != 0 && random.m_188503_(10) == 0)
                        AncientTrees.grow(world, surface(context), random, false);
                }
            }
            // The bound is re-rolled on every check.
            for (int n = 0; n < 3 + (random.m_188503_(10) < 9 ? 1 : 0); ++n) {
                // Each pass grows a tree with chance 1/25.
                if (random.m_188503_(25) == 7)
                    AncientTrees.grow(world, surface(context), random, false);
            }

            // Passes with chance 13/40. The chosen key is looked up in the registry, and nothing
            // is placed when it is absent.
            if (random.m_188503_(40) < 13) {
                ResourceLocation id = ResourceLocation.parse(
                        random.m_188499_() ? "minecraft:oak" : "minecraft:birch");
                world.m_9598_().m_175515_(Registries.f_256911_)
                        .m_203636_(ResourceKey.m_135785_(Registries.f_256911_, id))
                        .ifPresent(tree -> tree.m_203334_().m_224953_(world, context.m_159775_(),
                                random, surface(context)));
            }
        }

        // Runs the base forest plant features several times per chunk.
        int plantPasses = 2 + (random.m_188503_(10) < 6 ? 1 : 0);
        // plantPasses is 2, or 3 with chance 6/10, and each pass runs all eight base plant
        // features in this fixed order.
        for (int i = 0; i < plantPasses; ++i) {
            TCWorldFeatures.FOREST_MOSS.get().m_142674_(context);
            TCWorldFeatures.FOREST_MUSHROOM.get().m_142674_(context);
            TCWorldFeatures.FOREST_FLOWERS.get().m_142674_(context);
            TCWorldFeatures.FOREST_LILY.get().m_142674_(context);
            TCWorldFeatures.FOREST_SMALL_MUSHROOMS.get().m_142674_(context);
            TCWorldFeatures.FOREST_REEDS.get().m_142674_(context);
            TCWorldFeatures.FOREST_PUMPKIN.get().m_142674_(context);
            TCWorldFeatures.FOREST_UNDERSTORY.get().m_142674_(context);
        }
        return true;
    }

    /**
     * Draws a fresh column by adding 4 to 11 to each chunk coordinate, using the context's random
     * source. It returns the top of the MOTION_BLOCKING_NO_LEAVES heightmap there, so every call
     * moves to a new spot and advances the shared random.
     */
    private static BlockPos surface(FeaturePlaceContext<?> context) {
        ChunkPos chunk = new ChunkPos(context.m_159777_());
        int x = chunk.m_45604_() + 4 + context.m_225041_().m_188503_(8);
        int z = chunk.m_45605_() + 4 + context.m_225041_().m_188503_(8);
        return new BlockPos(x, context.m_159774_().m_6924_(
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
    }
}
