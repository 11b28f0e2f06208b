/*
 * Game tests for EMT power generation. In the first, a potentia generator has essentia jars at x
 * offsets -4, 3 and 4, each holding 10 potentia. A single generate call must count only the jars
 * inside its search window and take one unit from each. It must then store count × essentiaOutput
 * / 30 energy, and that energy must come back when a new block entity loads the saved data. In the
 * second, a compressed solar preloaded with 5000 energy sits next to an IC2 MFSU. After 100 ticks
 * the MFSU must still be present and hold some EU delivered through IC2's energy net.
 */
package me.evrimex.thaumacont.emt.test;

import ic2.core.block.wiring.tileentity.TileEntityElectricMFSU;
import ic2.core.ref.Ic2Blocks;

import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.EssentiaJarBlockEntity;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.emt.ElectroMagicTools;
import me.evrimex.thaumacont.emt.energy.EmtEnergyConfig;
import me.evrimex.thaumacont.emt.energy.EssentiaGeneratorBlockEntity;
import me.evrimex.thaumacont.emt.energy.SolarBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("thaumacont_emt")
@PrefixGameTestTemplate(false)
public class GenerationServerTests {
    @GameTest(templateNamespace = "thaumacont_emt", template = "test_empty")
    public static void generatorsDrainEachMatchingContainerOnce(GameTestHelper test) {
        var pos = test.m_177449_(new BlockPos(4, 3, 4));
        test.m_177100_().m_46597_(pos,
                ElectroMagicTools.GENERATORS.get("potentia_generator").get().m_49966_());
        var generator = (EssentiaGeneratorBlockEntity) test.m_177100_().m_7702_(pos);
        var power = TCAspects.catalog().require("potentia");

        // The offsets probe both edges of the search window. -4 counts and +4 does not, so -4 and
        // 3 match, and generate is expected to return 2.
        for (int offset : new int[]{-4, 3, 4}) {
            test.m_177100_().m_46597_(pos.m_7918_(offset, 0, 0),
                    TCArcane.ESSENTIA_JAR.get().m_49966_());
            ((EssentiaJarBlockEntity) test.m_177100_()
                    .m_7702_(pos.m_7918_(offset, 0, 0))).addToContainer(power, 10);
        }

        test.m_246336_(generator.generate() == 2,
                "Legacy search is inclusive -4 but exclusive +4");
        // Each jar started at 10, so a single drain leaves 9.
        test.m_246336_(((EssentiaJarBlockEntity) test.m_177100_()
                        .m_7702_(pos.m_7918_(-4, 0, 0))).amount() == 9,
                "Exactly one unit from each jar");
        test.m_246336_(((EssentiaJarBlockEntity) test.m_177100_()
                        .m_7702_(pos.m_7918_(4, 0, 0))).amount() == 10,
                "No out-of-range drain");
        // Two matching jars give 2 × essentiaOutput(potentia) / 30. The small tolerance absorbs
        // floating-point rounding from the division.
        test.m_246336_(Math.abs(generator.energy.getEnergyStored()
                - 2D * EmtEnergyConfig.essentiaOutput(power) / 30D) < 0.001,
                "Author output divided by thirty");

        // A new block entity built at the same position and state loads the original's saved tag,
        // so equal energy proves the stored value is written and read back.
        var restored = new EssentiaGeneratorBlockEntity(pos, generator.m_58900_());
        restored.m_142466_(generator.m_187482_());
        test.m_246336_(restored.energy.getEnergyStored() == generator.energy.getEnergyStored(),
                "Energy survives save/load");
        test.m_177412_();
    }

    /**
     * A timeout of 140 ticks leaves room for the 100-tick wait before the checks.
     */
    @GameTest(templateNamespace = "thaumacont_emt", template = "test_empty", timeoutTicks = 140)
    public static void solarFeedsRealIndustrialCraftEnergyNet(GameTestHelper test) {
        var pos = test.m_177449_(new BlockPos(2, 3, 2));
        test.m_177100_().m_46597_(pos,
                ElectroMagicTools.SOLARS.get("compressed_solar").get().m_49966_());
        var solar = (SolarBlockEntity) test.m_177100_().m_7702_(pos);
        // The MFSU is placed in the block next to the solar, so the two are directly connected in
        // the energy net.
        var batteryPos = pos.m_122029_();
        test.m_177100_().m_46597_(batteryPos, Ic2Blocks.MFSU.m_49966_());
        // Preloading 5000 energy gives the solar something to emit from the start of the test.
        solar.energy.addEnergy(5000D);

        // The checks run only after 100 ticks, giving the energy net time to register both blocks
        // and move energy.
        test.m_177306_(100L, () -> {
            // The type check comes first, so the cast on the next line cannot fail if the MFSU
            // block was replaced or destroyed.
            test.m_246336_(test.m_177100_().m_7702_(batteryPos) instanceof TileEntityElectricMFSU,
                    "MFSU remains intact at source tier four");
            var battery = (TileEntityElectricMFSU) test.m_177100_().m_7702_(batteryPos);
            test.m_246336_(battery.energy.getEnergy() > 0D,
                    "Actual IC2 energy network received EU from addon source");
            test.m_177100_().m_46597_(pos, Blocks.f_50016_.m_49966_());
            test.m_177412_();
        });
    }
}
