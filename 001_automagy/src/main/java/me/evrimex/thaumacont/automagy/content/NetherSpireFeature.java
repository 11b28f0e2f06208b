/*
 * Generates an obsidian spire over a lava lake as a world feature. m_142674_ rolls the configured
 * chance and picks a point in the chunk. NetherSpireSite then searches for a height, testing
 * candidate layers with the lavaLayer and airLayer probes. generate builds stone columns rooted
 * down through the lava and obsidian totems on top, then places an aura node, a wisp spawner and a
 * loot chest. The helpers column, stone and totem all draw from the same RandomSource, so the
 * feature's random sequence fixes the block mix.
 */
package me.evrimex.thaumacont.automagy.content;

import java.util.OptionalInt;

import me.evrimex.thaumacont.automagy.AutomagyConfig;
import me.evrimex.thaumacont.automagy.OptionalAspects;
import me.evrimex.thaumacont.automagy.logic.FieryNodeRoll;
import me.evrimex.thaumacont.automagy.logic.NetherSpireSite;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.AuraNodeGeneration;
import me.evrimex.thaumacont.base.content.AuraNodeModifier;
import me.evrimex.thaumacont.base.content.AuraNodeType;
import me.evrimex.thaumacont.base.content.LegacyBiomeProfiles;
import me.evrimex.thaumacont.base.content.ObsidianTotemBlock;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCEldritch;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public final class NetherSpireFeature extends Feature<NoneFeatureConfiguration> {
    public NetherSpireFeature() { super(NoneFeatureConfiguration.f_67815_); }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        int chance = AutomagyConfig.NETHER_SPIRE_CHANCE.get();
        // A chance of N means one attempt in N goes on, and zero or less disables the feature. The
        // chance <= 0 test runs first, so m_188503_ is never given a bound of zero.
        if (chance <= 0 || !level.m_6018_().m_46472_().equals(Level.f_46429_)
                || random.m_188503_(chance) != 0)
            return false;
        // Snaps to the chunk's low corner and adds 0 to 5, so the 10-wide footprint stays inside
        // one chunk: origin x 37 gives 32, and the farthest block is 32+5+9=46, within 32 to 47.
        int x = (context.m_159777_().m_123341_() >> 4) * 16 + random.m_188503_(6);
        int z = (context.m_159777_().m_123343_() >> 4) * 16 + random.m_188503_(6);
        // the spire stands on a 10x10 lava surface with open air above it
        OptionalInt y = NetherSpireSite.find(new NetherSpireSite.Column() {
            @Override public int minimumY() { return level.m_141937_(); }
            @Override public int maximumY() { return level.m_151558_(); }
            @Override public boolean lavaLayer(int y) { return layer(level, x, y, z, true); }
            @Override public boolean airLayer(int y) { return layer(level, x, y, z, false); }
        });
        if (y.isEmpty()) return false;
        generate(level, new BlockPos(x, y.getAsInt(), z), random);
        return true;
    }

    /**
     * Every block in the 10x10 square at y must pass. Lava mode needs Blocks.f_49991_ with
     * m_76170_ true on its fluid, air mode needs m_60795_, and the first failure returns false.
     */
    private static boolean layer(WorldGenLevel level, int x, int y, int z, boolean lava) {
        for (int dx = 0; dx < 10; ++dx) for (int dz = 0; dz < 10; ++dz) {
            BlockState state = level.m_8055_(new BlockPos(x + dx, y, z + dz));
            if (lava ? !state.m_60713_(Blocks.f_49991_) || !state.m_60819_().m_76170_() : !state.m_60795_()) return false;
        }
        return true;
    }

    private static void generate(WorldGenLevel level, BlockPos origin, RandomSource rand) {
        // Height falls between 9 and 13 blocks.
        int height = 13 - rand.m_188503_(5);
        // The core is the 3x3 at offsets 3 to 5. The four single columns stand one block out from
        // the middle of each side.
        for (int x = 3; x < 6; ++x) for (int z = 3; z < 6; ++z)
            column(level, origin.m_7918_(x, 0, z), height, rand);
        for (int[] p : new int[][]{{4, 2}, {6, 4}, {4, 6}, {2, 4}})
            column(level, origin.m_7918_(p[0], 0, p[1]), height, rand);
        for (int x : new int[]{3, 5}) for (int z : new int[]{3, 5})
            totem(level, origin.m_7918_(x, height, z), 5, rand);
        // This totem starts at height+3, which leaves height, height+1 and height+2 above the
        // centre column free for the chest, spawner and node.
        totem(level, origin.m_7918_(4, height + 3, 4), 5, rand);
        // Height-2 totems have no totem blocks, only the runed obsidian and the top block.
        for (int[] p : new int[][]{{4, 3}, {3, 4}, {5, 4}, {4, 5}})
            totem(level, origin.m_7918_(p[0], height, p[1]), 2, rand);

        BlockPos center = origin.m_7918_(4, height, 4);
        BlockPos nodePos = center.m_6630_(2);
        AspectAmounts amounts = new AspectAmounts();
        // Amounts come from FieryNodeRoll, fed the biome profile at the node position and, when
        // OptionalAspects.nether() is present, that aspect's tag, otherwise null. require is
        // called on every tag it returns.
        FieryNodeRoll.roll(LegacyBiomeProfiles.get(level.m_204166_(nodePos)).node().aura(), rand::m_188503_,
                OptionalAspects.nether().map(aspect -> aspect.tag()).orElse(null)).forEach((tag, amount) ->
                amounts.add(TCAspects.catalog().require(tag), amount));
        AuraNodeGeneration.place(level, nodePos, new AuraNodeGeneration.Result(amounts,
                AuraNodeType.DARK, AuraNodeModifier.BRIGHT));
        level.m_7731_(center.m_7494_(), Blocks.f_50085_.m_49966_(), 2);
        if (level.m_7702_(center.m_7494_()) instanceof SpawnerBlockEntity spawner)
            spawner.m_252803_(Content.NETHER_WISP.get(), rand);
        level.m_7731_(center, Blocks.f_50087_.m_49966_(), 2);
        if (level.m_7702_(center) instanceof ChestBlockEntity chest)
            chest.m_59626_(ResourceLocation.parse("thaumacont_automagy:chests/nether_spire"),
                    rand.m_188505_());
    }

    private static void column(WorldGenLevel level, BlockPos pos, int height, RandomSource rand) {
        // Fills downward from one below pos through every block whose fluid has tag f_13132_,
        // stopping above the minimum Y, so the column reaches the lake floor.
        BlockPos cursor = pos.m_7495_();
        while (cursor.m_123342_() > level.m_141937_()
                && level.m_6425_(cursor).m_205070_(FluidTags.f_13132_)) {
            level.m_7731_(cursor, stone(rand), 2);
            cursor = cursor.m_7495_();
        }
        // Up to three blocks below that are replaced with Blocks.f_50080_, but only while they are
        // one of the three listed blocks; the first other block ends this step.
        for (int i = 0; i < 3 && cursor.m_123342_() > level.m_141937_(); ++i, cursor = cursor.m_7495_()) {
            BlockState state = level.m_8055_(cursor);
            if (!state.m_60713_(Blocks.f_50134_) && !state.m_60713_(Blocks.f_50135_) && !state.m_60713_(Blocks.f_49994_))
                break;
            level.m_7731_(cursor, Blocks.f_50080_.m_49966_(), 2);
        }
        // The visible part rises height blocks from pos, which sits at the lava surface layer.
        for (int i = 0; i < height; ++i) level.m_7731_(pos.m_6630_(i), stone(rand), 2);
    }

    private static BlockState stone(RandomSource rand) {
        // Nine picks in ten give Blocks.f_50080_. Of the rest, one in four is runed obsidian with
        // RUNE 0 to 5 and the others are OBSIDIAN_TILE, about 2.5% and 7.5% overall.
        if (rand.m_188503_(10) != 0) return Blocks.f_50080_.m_49966_();
        return rand.m_188503_(4) == 0 ? Content.RUNED_OBSIDIAN.get().m_49966_()
                .m_61124_(RunedObsidianBlock.RUNE, rand.m_188503_(6))
                : TCEldritch.OBSIDIAN_TILE.get().m_49966_();
    }

    private static void totem(WorldGenLevel level, BlockPos pos, int height, RandomSource rand) {
        // The lowest height-2 blocks take the state ObsidianTotemBlock.at gives for that spot, so
        // height 5 yields three such blocks, then runed obsidian and Blocks.f_50083_ on top.
        for (int i = 0; i < height - 2; ++i)
            level.m_7731_(pos.m_6630_(i), ((ObsidianTotemBlock) TCArcane.OBSIDIAN_TOTEM.get()).at(level, pos.m_6630_(i)), 2);
        level.m_7731_(pos.m_6630_(height - 2), Content.RUNED_OBSIDIAN.get().m_49966_()
                .m_61124_(RunedObsidianBlock.RUNE, rand.m_188503_(6)), 2);
        level.m_7731_(pos.m_6630_(height - 1), Blocks.f_50083_.m_49966_(), 2);
    }
}
