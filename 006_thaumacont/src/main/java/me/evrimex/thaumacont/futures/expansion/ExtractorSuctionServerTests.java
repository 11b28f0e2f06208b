/*
 * Game test that checks how an essentia extractor chooses between three jars. The jars are an
 * unlabeled one next to it, an air-labeled one farther off that is prefilled with 63 units, and
 * one labeled fire. One air unit is pushed in, and after 8 ticks the test expects the labeled jar
 * to have won despite its distance. A second unit is then pushed, and 8 ticks later the now-full
 * labeled jar must have yielded to the unlabeled one. The fire jar stays empty throughout, and the
 * chained steps end by logging a pass marker.
 */
package me.evrimex.thaumacont.futures.expansion;

import com.mojang.logging.LogUtils;

import java.util.List;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.EssentiaJarBlockEntity;
import me.evrimex.thaumacont.base.content.TCArcane;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("thaumacontinuum")
@PrefixGameTestTemplate(false)
public class ExtractorSuctionServerTests {
    @GameTest(template = "wand_test_empty")
    public static void suctionOutranksDistanceWithoutLosingEssentia(GameTestHelper helper) {
        // The near jar is one m_122012_ step from the extractor, the far jar three m_122013_
        // steps, and the reject jar two m_122013_ steps plus one m_122029_ step.
        BlockPos extractorPos = new BlockPos(4, 2, 6);
        BlockPos nearPos = extractorPos.m_122012_();
        BlockPos farPos = extractorPos.m_122013_(3);
        BlockPos rejectPos = extractorPos.m_122013_(2).m_122029_();
        helper.m_177252_(extractorPos, RestoredContent.ESSENTIA_EXTRACTOR.get().m_49966_()
                .m_61124_(EssentiaTransceiver.FACING, Direction.NORTH));
        for (var pos : List.of(nearPos, farPos, rejectPos)) helper.m_177245_(pos, TCArcane.ESSENTIA_JAR.get());

        EssentiaTransceiver.Tile extractor = (EssentiaTransceiver.Tile) helper.m_177347_(extractorPos);
        Aspect air = TCAspects.catalog().require("aer");
        Aspect fire = TCAspects.catalog().require("ignis");
        EssentiaJarBlockEntity unlabeled = (EssentiaJarBlockEntity) helper.m_177347_(nearPos);
        EssentiaJarBlockEntity labeled = (EssentiaJarBlockEntity) helper.m_177347_(farPos);
        EssentiaJarBlockEntity incompatible = (EssentiaJarBlockEntity) helper.m_177347_(rejectPos);
        labeled.label(air, Direction.NORTH);
        // The 63 units here plus the one sent below make 64, which the second phase treats as
        // full.
        labeled.addToContainer(air, 63);
        incompatible.label(fire, Direction.NORTH);

        // A return of 1 means the unit sits in the sender's buffer rather than in a jar, so jar
        // amounts are checked only after the delay.
        helper.m_246336_(extractor.addEssentia(air, 1, Direction.SOUTH) == 1,
                "Wireless sender accepts one unit into its transit buffer");
        helper.m_177425_().m_177546_(8, () -> {
            helper.m_246336_(labeled.amount() == 64 && unlabeled.amount() == 0 && incompatible.amount() == 0,
                    "Farther labeled jar wins and the incompatible one cannot intercept");
            // This second unit can reach only the unlabeled jar if the labeled jar refuses it at
            // 64.
            helper.m_246336_(extractor.addEssentia(air, 1, Direction.SOUTH) == 1, "Sender can accept the next unit");
        }).m_177546_(8, () -> {
            helper.m_246336_(labeled.amount() == 64 && unlabeled.amount() == 1 && incompatible.amount() == 0,
                    "Full high-suction jar yields to an accepting jar");
            LogUtils.getLogger().info("ALCHEMY_CHECK_PASS extractor-suction");
        }).m_177543_();
    }
}
