/*
 * Adds a command that builds a temporary essentia tube network, runs single transfer cycles and
 * asserts exact amounts after each one, then removes every block in the area. check throws
 * IllegalStateException on the first broken rule. The command reports that error and rethrows it,
 * so the command itself fails. Each step relies on the amounts left by the one before, so the
 * order matters.
 */
package me.evrimex.thaumacont.omniverse.content;

import java.util.ArrayList;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.AlembicBlockEntity;
import me.evrimex.thaumacont.base.content.EssentiaJarBlockEntity;
import me.evrimex.thaumacont.base.content.TCArcane;

import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacont_omniverse")
public final class ModernAlchemyChecks {
    @SubscribeEvent
    public static void commands(RegisterCommandsEvent event) {
        // On success the PASS message is sent and 1 is returned. Any exception is shown to the
        // source and rethrown, wrapped in a RuntimeException.
        event.getDispatcher().register(Commands.m_82127_("tc_inputs_verify").requires(source -> source.m_6761_(2)).executes(context -> { try { verify(context.getSource().m_81372_()); context.getSource().m_288197_(() -> Component.m_237113_("Modern alchemy: nearest/full/restricted/filter/closed/multiple-servo/save checks PASS"), false); return 1; } catch (Exception exception) { context.getSource().m_81352_(Component.m_237113_("Modern alchemy checks FAILED: " + exception)); throw new RuntimeException(exception); } }));
    }

    private static void check(boolean condition, String message) { if (!condition) throw new IllegalStateException(message); }

    // Builds a small tube network in an empty area, checks the transfer rules and clears the area again.
    public static void verify(ServerLevel world) {
        BlockPos origin = new BlockPos(128, 100, 128);
        ArrayList<BlockPos> positions = new ArrayList<>();
        // The area spans x 0..6, y 0..2 and z -1..2 from the origin, which is 84 positions. A
        // non-empty position throws before the try block, so nothing is placed or cleared.
        for (int x = 0; x < 7; x++) for (int y = 0; y < 3; y++) for (int z = -1; z < 3; z++) { BlockPos pos = origin.m_7918_(x, y, z); world.m_46745_(pos); if (!world.m_46859_(pos)) throw new IllegalStateException("Test area 128,100,128 must be empty"); positions.add(pos); }
        try {
            Aspect air = TCAspects.catalog().require("aer");
            Aspect fire = TCAspects.catalog().require("ignis");
            // Tubes run along y+1 from x 0 to 5, with jars under x 0, 2 and 5. start sits right
            // above the source jar, and near is closer to it than far.
            for (int x = 0; x < 6; x++) world.m_46597_(origin.m_7918_(x, 1, 0), ModernAlchemy.CONVENIENT_TUBE.get().m_49966_());
            for (int x : new int[]{0, 2, 5}) world.m_46597_(origin.m_7918_(x, 0, 0), TCArcane.ESSENTIA_JAR.get().m_49966_());
            EssentiaJarBlockEntity source = (EssentiaJarBlockEntity) world.m_7702_(origin);
            EssentiaJarBlockEntity near = (EssentiaJarBlockEntity) world.m_7702_(origin.m_7918_(2, 0, 0));
            EssentiaJarBlockEntity far = (EssentiaJarBlockEntity) world.m_7702_(origin.m_7918_(5, 0, 0));
            ConvenientTubeBlockEntity start = (ConvenientTubeBlockEntity) world.m_7702_(origin.m_7494_());
            // One cycle moves one unit: 32 air leaves 31 in the source, and the single unit goes
            // to the nearest jar.
            start.setServo(Direction.DOWN, true); source.addToContainer(air, 32); start.transferCycle();
            check(source.amount() == 31 && near.amount() == 1 && far.amount() == 0, "nearest receiver");
            // Adding 63 brings near to 64, which the next check treats as full, so the unit must
            // go on to far.
            near.addToContainer(air, 63); start.transferCycle();
            check(far.amount() == 1 && source.amount() == 30, "full receiver must yield");
            far.addToContainer(air, 63); start.transferCycle();
            check(source.amount() == 30, "all full must stop extraction");
            near.empty(); far.empty();
            ConvenientTubeBlockEntity middle = (ConvenientTubeBlockEntity) world.m_7702_(origin.m_7918_(1, 1, 0));
            middle.flow().setOpen(Direction.EAST, false); start.transferCycle();
            check(source.amount() == 30, "closed port");
            // Replacing the block creates a new block entity, so middle is fetched again before
            // its filter is set.
            middle.flow().setOpen(Direction.EAST, true); world.m_46597_(origin.m_7918_(1, 1, 0), ModernAlchemy.CONVENIENT_FILTER.get().m_49966_()); middle = (ConvenientTubeBlockEntity) world.m_7702_(origin.m_7918_(1, 1, 0));
            middle.flow().filter(fire); start.transferCycle();
            check(source.amount() == 30, "filter rejection");
            middle.flow().filter(air); start.transferCycle();
            check(source.amount() == 29 && near.amount() == 1, "filter acceptance");
            // The restrictor branch to the south leads to a jar only one tube away. The next check
            // still expects the unit to reach near, two tubes east, so the restricted path must
            // weigh more than that distance.
            world.m_46597_(origin.m_7918_(0, 1, 1), ModernAlchemy.CONVENIENT_RESTRICTOR.get().m_49966_()); world.m_46597_(origin.m_7918_(0, 0, 1), TCArcane.ESSENTIA_JAR.get().m_49966_());
            EssentiaJarBlockEntity restricted = (EssentiaJarBlockEntity) world.m_7702_(origin.m_7918_(0, 0, 1));
            start.transferCycle(); check(restricted.amount() == 0 && near.amount() == 2, "restricted path weight");
            world.m_46597_(origin.m_7918_(0, 1, -1), TCArcane.ALEMBIC.get().m_49966_());
            AlembicBlockEntity upper = (AlembicBlockEntity) world.m_7702_(origin.m_7918_(0, 1, -1));
            // With servos on DOWN and NORTH, one cycle pulls a unit from the source jar and one
            // from the alembic, taking it from 8 to 7, and both units reach near.
            upper.addToContainer(air, 8); start.setServo(Direction.NORTH, true);
            int total = near.amount(); start.transferCycle();
            check(near.amount() == total + 2 && upper.amount() == 7, "multiple servos");
            // start is saved and the tag is loaded into a fresh entity at the same position and
            // state, to check that both servo flags survive the round trip.
            CompoundTag saved = start.m_187482_(); ConvenientTubeBlockEntity restored = new ConvenientTubeBlockEntity(start.m_58899_(), start.m_58900_()); restored.m_142466_(saved);
            check(restored.servo(Direction.NORTH) && restored.servo(Direction.DOWN), "servo persistence");
            // East is the side every earlier transfer left through, yet it reports no input, no
            // output and zero suction, so servo transfer does not go through these.
            check(!start.canInput(Direction.EAST) && !start.canOutput(Direction.EAST) && start.suction(Direction.EAST) == 0, "independent of suction");
        } finally { for (BlockPos pos : positions) world.m_7471_(pos, false); }
    }

    private ModernAlchemyChecks() {}
}
