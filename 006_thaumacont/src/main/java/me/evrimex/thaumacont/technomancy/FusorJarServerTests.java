/*
 * Game test that drives the essentia fusor through MachineLogic with a fake player. Phials first
 * set two input ports and one output port, then a labelled quantum jar and an ordinary jar feed
 * the inputs. The output is drained into a portable quantum jar and then into a block jar. When
 * the additions mod is loaded, its largest jar repeats the feeding, and a full portable jar checks
 * overflow. Each assertion relies on the machine and jar state left by the steps before it.
 */
package me.evrimex.thaumacont.technomancy;

import com.mojang.logging.LogUtils;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.EssentiaJarBlockEntity;
import me.evrimex.thaumacont.base.content.EssentiaJarItem;
import me.evrimex.thaumacont.base.content.EssentiaPhialItem;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.minecraftforge.registries.ForgeRegistries;

@GameTestHolder("thaumacontinuum")
@PrefixGameTestTemplate(false)
public class FusorJarServerTests {
    @GameTest(template = "wand_test_empty")
    public static void fusorMovesFromBothJarTypesAndIntoPortableJar(GameTestHelper helper) {
        BlockPos p = new BlockPos(4, 3, 4);
        helper.m_177245_(p, TechRegistry.MACHINES.get(MachineKind.ESSENTIA_FUSOR).get());
        MachineEntity m = (MachineEntity) helper.m_177347_(p);
        // The energy covers four crafts, which is the most this test performs: one, then one more,
        // then two in the additions branch.
        m.redstone = 0;
        m.energy = 4 * TechConfig.FUSOR.get();
        var player = FakePlayerFactory.getMinecraft(helper.m_177100_());
        var hand = InteractionHand.MAIN_HAND;
        var catalog = TCAspects.catalog();
        Aspect aer = catalog.require("aer"), ignis = catalog.require("ignis"), lux = catalog.require("lux");

        // Filled aer and ignis phials set the north and south inputs; the empty phial sets east as
        // the output, which the later checks show yields lux.
        player.m_21008_(hand, EssentiaPhialItem.filled(aer));
        MachineLogic.fusorInteract(m, player, hand, Direction.NORTH);
        player.m_21008_(hand, EssentiaPhialItem.filled(ignis));
        MachineLogic.fusorInteract(m, player, hand, Direction.SOUTH);
        player.m_21008_(hand, new ItemStack(TCItems.EMPTY_PHIAL.get()));
        MachineLogic.fusorInteract(m, player, hand, Direction.EAST);

        helper.m_177245_(p.m_122012_(), TechRegistry.QUANTUM_JAR.get());
        var quantum = (QuantumJarBlock.Entity) helper.m_177347_(p.m_122012_());
        helper.m_177245_(p.m_122019_(), TCArcane.ESSENTIA_JAR.get());
        var ordinary = (EssentiaJarBlockEntity) helper.m_177347_(p.m_122019_());
        // An unlabelled jar reports 32; labelling it with aer doubles this to 64, asserted right
        // after contents are added.
        helper.m_246336_(quantum.suction(Direction.UP) == 32, "Quantum jar shares standard suction");
        quantum.label(aer, Direction.NORTH); quantum.addToContainer(aer, 2); ordinary.addToContainer(ignis, 2);
        helper.m_246336_(quantum.suction(Direction.UP) == 64, "A label increases suction irrespective of contents");

        // One tick takes one unit from each jar (2 becomes 1) and leaves one unit at the east
        // port.
        MachineLogic.tick(m);
        helper.m_246336_(quantum.amount() == 1 && ordinary.amount() == 1 && m.essentiaAmount(Direction.EAST) == 1,
                "Both jars supply the two real inputs");

        var portable = (EssentiaJarItem) TechRegistry.QUANTUM_JAR.get().m_5456_();
        player.m_21008_(hand, new ItemStack(portable));
        // Using the portable jar on the east port moves the single unit into the item and leaves
        // the port at 0.
        helper.m_246336_(MachineLogic.useJarOnPort(m, player, hand, Direction.EAST, portable)
                && portable.storedAspects(player.m_21120_(hand)).amount(lux) == 1
                && m.essentiaAmount(Direction.EAST) == 0,
                "Portable quantum jar obtains exactly one unit from the configured output");

        helper.m_177245_(p.m_122029_(), TCArcane.ESSENTIA_JAR.get());
        var receiver = (EssentiaJarBlockEntity) helper.m_177347_(p.m_122029_());
        // After two ticks the remaining 1 plus 1 units are used up and the one crafted unit ends
        // up in the receiver.
        MachineLogic.tick(m); MachineLogic.tick(m);
        helper.m_246336_(quantum.amount() == 0 && ordinary.amount() == 0 && receiver.amount() == 1
                && receiver.aspect().equals(lux), "The next pair is delivered to a block jar without loss");

        if (ModList.get().isLoaded("thaumacont_additions")) {
            var advanced = ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse("thaumacont_additions:jar_mithminite"));
            // The additions jar replaces the quantum jar on the north side, so it now feeds the
            // aer input.
            helper.m_177245_(p.m_122012_(), advanced);
            var placed = (EssentiaJarBlockEntity) helper.m_177347_(p.m_122012_());
            helper.m_246336_(placed.capacity() == 4096, "Use the real highest-capacity jar from Additions");
            placed.addToContainer(aer, 2); ordinary.addToContainer(ignis, 2);
            // With 2 units in each jar, three ticks give two crafts, raising the receiver from 1
            // to 3.
            MachineLogic.tick(m); MachineLogic.tick(m); MachineLogic.tick(m);
            helper.m_246336_(placed.amount() == 0 && ordinary.amount() == 0 && receiver.amount() == 3,
                    "Advanced jar supplies the real configured port for two additional crafts");

            var jar = (EssentiaJarItem) advanced.m_5456_();
            // 80 aer are offered; the north port ends at 64 and the remaining 80 − 64 = 16 stay in
            // the item.
            ItemStack full = jar.withContents(new ItemStack(jar), new AspectAmounts().add(aer, 80));
            player.m_21008_(hand, full);
            MachineLogic.fusorInteract(m, player, hand, Direction.NORTH);
            helper.m_246336_(m.essentiaAmount(Direction.NORTH) == 64
                    && jar.storedAspects(player.m_21120_(hand)).amount(aer) == 16,
                    "A high-capacity portable jar retains overflow beyond the input buffer");
        }
        player.m_21008_(hand, ItemStack.f_41583_);
        // Reached only after every check above.
        LogUtils.getLogger().info("ALCHEMY_CHECK_PASS fusor-jars");
        helper.m_177412_();
    }
}
