/*
 * Game test that pins SpecialMining.apply to its inclusive chance boundary and checks
 * ArcaneBoreOutput.collect end to end. FixedRandom returns a fixed float and counts draws, so each
 * case can assert the single draw apply makes. Table cases mirror the threshold formula, one case
 * covers an unmapped item, and the bore cases place ores and collect them with a fake player for
 * every silk and dowsing pairing. The block position is restored afterwards.
 */
package me.evrimex.thaumacont.base.content;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

import me.evrimex.thaumacont.base.ThaumaContinuum;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("thaumacontinuum")
@PrefixGameTestTemplate(false)
public class SpecialMiningAuditServerTests {
    /**
     * Every float draw returns value and increments draws; the seed passed to the parent plays no
     * part in these calls.
     */
    private static class FixedRandom extends LegacyRandomSource {
        private final float value;
        int draws;

        FixedRandom(float value) {
            super(0L);
            this.value = value;
        }

        @Override
        public float m_188501_() {
            draws++;
            return value;
        }
    }

    @GameTest(template = "wand_test_empty")
    public static void specialMiningBoundariesAndBoreInputs(GameTestHelper helper) {
        // Parallel arrays: inputs[i] should become a cluster of outputs[i]; indexes 2 and 3 both
        // expect COPPER.
        Item[] inputs = {Items.f_41834_, Items.f_41833_, Items.f_150965_, Items.f_151051_,
                TCArcane.ore(0).m_5456_()};
        ClusterType[] outputs = {ClusterType.IRON, ClusterType.GOLD, ClusterType.COPPER,
                ClusterType.COPPER, ClusterType.CINNABAR};
        int cases = 0;
        for (int index = 0; index < inputs.length; index++) {
            for (int fortune : new int[]{0, 3}) {
                // Copies apply's formula, including the 0.9 factor for indexes 1 and 4 (GOLD and
                // CINNABAR), e.g. 0.3825 for index 1 at fortune 3.
                float threshold = (0.20F + fortune * 0.075F)
                        * (index == 1 || index == 4 ? 0.9F : 1F);
                // 0 and the threshold itself must convert, while the next float above it and 0.999
                // must not, which fixes the comparison as inclusive. 5 inputs, 2 fortunes and 4
                // rolls give 40 cases.
                for (float roll : new float[]{0F, threshold, Math.nextUp(threshold), 0.999F}) {
                    ItemStack input = new ItemStack(inputs[index], 3);
                    // The tag entry tells a copy of the input apart from a cluster stack, which
                    // must carry no tag.
                    input.m_41784_().m_128359_("audit", "preserve on failure");
                    ItemStack before = input.m_41777_();
                    FixedRandom random = new FixedRandom(roll);
                    ItemStack out = SpecialMining.apply(input, fortune, random);
                    boolean converted = roll <= threshold;
                    helper.m_246336_(out.m_41613_() == 3
                            && out.m_150930_(converted ? TCItems.cluster(outputs[index]) : inputs[index]),
                            "Inclusive conversion threshold and stack multiplicity");
                    // before is a copy taken ahead of the call, so equality proves apply left
                    // input untouched; out != input requires a new object.
                    helper.m_246336_(ItemStack.m_41728_(input, before) && out != input,
                            "Input not mutated, returns independent stack");
                    helper.m_246336_(converted ? !out.m_41782_() : ItemStack.m_41728_(out, before),
                            "Converted result uses cluster template; failed conversion preserves NBT");
                    helper.m_246336_(random.draws == 1, "Exactly one float draw");
                    cases++;
                }
            }
        }
        // Still expects one draw, because apply rolls before it matches anything.
        for (Item item : new Item[]{Items.f_42329_}) {
            ItemStack input = new ItemStack(item, 3);
            FixedRandom random = new FixedRandom(0F);
            helper.m_246336_(ItemStack.m_41728_(input, SpecialMining.apply(input, 0, random))
                            && random.draws == 1,
                    "Unmapped modern inputs remain unchanged but consume draw");
            cases++;
        }
        ServerLevel level = helper.m_177100_();
        BlockPos pos = helper.m_177449_(new BlockPos(2, 2, 2));
        // A fake player with a random profile is passed to collect as the player for every bore
        // case.
        FakePlayer auditor = new FakePlayer(level,
                new GameProfile(UUID.randomUUID(), "MiningAudit"));
        try {
            for (Block ore : new Block[]{Blocks.f_49996_, Blocks.f_49995_}) {
                for (boolean silk : new boolean[]{false, true}) {
                    for (boolean dowsed : new boolean[]{false, true}) {
                        // The ore is placed again for each of the 8 combinations, so each
                        // collection starts from the same block.
                        level.m_7731_(pos, ore.m_49966_(), 2);
                        ArcaneBoreEquipment equipment = new ArcaneBoreEquipment(true, true, 20, 0,
                                0, silk, dowsed);
                        List<ItemStack> drops = ArcaneBoreOutput.collect(level, pos, auditor, equipment, new ItemStack(Items.f_42390_));
                        // Silk yields the ore block's item whether or not dowsing is on. Without
                        // silk, no dowsing yields the raw item and dowsing yields the cluster.
                        Item expected = silk || !dowsed ? (silk ? ore.m_5456_()
                                : ore == Blocks.f_49996_ ? Items.f_151050_ : Items.f_151053_)
                                : TCItems.cluster(ore == Blocks.f_49996_ ? ClusterType.IRON : ClusterType.GOLD);
                        // Only the item and a count of at least 1 are checked, not an exact count.
                        helper.m_246336_(drops.size() == 1 && drops.get(0).m_150930_(expected)
                                && drops.get(0).m_41613_() >= 1,
                                "Bore retains modern raw drops, gates dowsing on silk, then converts");
                        cases++;
                    }
                }
            }
        } finally {
            // Runs even when an assertion throws, so the test area is always reset.
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
        }
        // A full pass logs 40 + 1 + 8 = 49 cases.
        ThaumaContinuum.LOGGER.info(
                "PASS specialMiningBoundariesAndBoreInputs: {} shared boundaries and actual bore collection cases",
                cases);
        helper.m_177412_();
    }
}
