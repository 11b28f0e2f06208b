/*
 * Essentia through tubes as a player builds it: a jar holding ignis under a tube line, and a jar labelled ignis at
 * the other end; the labelled jar's stronger suction draws the ignis across, unit by unit, until it is full or the
 * source is empty. A full jar takes no more, and an unlabelled empty jar draws nothing from an equal one. A filled,
 * labelled jar broken drops as its item with its essentia and label.
 */
package me.evrimex.thaumacont.base;

import static org.junit.jupiter.api.Assertions.*;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.EssentiaJarBlockEntity;
import me.evrimex.thaumacont.base.content.EssentiaTubeFlow;
import me.evrimex.thaumacont.base.content.TCArcane;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import org.junit.jupiter.api.Test;

class EssentiaTest {
    /** Two jars at x and x + 3 joined by a tube line one block above them; the source holds 20 of the aspect. */
    static EssentiaJarBlockEntity[] line(ServerLevel level, int x, Aspect aspect, boolean label) {
        var tube = TCArcane.essentiaTubes().stream().filter(t -> t.kind() == EssentiaTubeFlow.Kind.NORMAL).findFirst().orElseThrow();
        for (int dx = 0; dx <= 3; dx++) level.m_7731_(new BlockPos(x + dx, 65, 600), tube.m_49966_(), 3);
        level.m_7731_(new BlockPos(x, 64, 600), TCArcane.ESSENTIA_JAR.get().m_49966_(), 3);
        level.m_7731_(new BlockPos(x + 3, 64, 600), TCArcane.ESSENTIA_JAR.get().m_49966_(), 3);
        var source = (EssentiaJarBlockEntity) level.m_7702_(new BlockPos(x, 64, 600));
        var sink = (EssentiaJarBlockEntity) level.m_7702_(new BlockPos(x + 3, 64, 600));
        assertEquals(0, source.addToContainer(aspect, 20));
        if (label) sink.label(aspect);
        return new EssentiaJarBlockEntity[] {source, sink};
    }

    @Test
    void aLabelledJarDrawsEssentiaThroughTubes() {
        ServerLevel level = BaseServer.server().m_129783_();
        Aspect ignis = TCAspects.catalog().require("ignis");
        var jars = line(level, 600, ignis, true);
        BaseServer.tick(300);
        assertEquals(0, jars[0].amount());
        assertEquals(20, jars[1].amount());
        assertEquals(ignis, jars[1].aspect());
    }

    @Test
    void fullAndUnlabelledJarsTakeNothingMore() {
        ServerLevel level = BaseServer.server().m_129783_();
        Aspect ignis = TCAspects.catalog().require("ignis"), aqua = TCAspects.catalog().require("aqua");
        var equal = line(level, 620, ignis, false);
        BaseServer.tick(100);
        assertEquals(20, equal[0].amount());
        assertEquals(0, equal[1].amount());
        var full = line(level, 640, ignis, true);
        assertEquals(0, full[1].addToContainer(ignis, EssentiaJarBlockEntity.CAPACITY));
        assertEquals(5, full[1].addToContainer(ignis, 5));
        assertEquals(3, full[1].addToContainer(aqua, 3));
        BaseServer.tick(100);
        assertEquals(20, full[0].amount());
        assertEquals(EssentiaJarBlockEntity.CAPACITY, full[1].amount());
    }

    @Test
    void aBrokenFilledAndLabelledJarDropsAsItsItemWithItsEssentiaAndLabel() {
        ServerLevel level = BaseServer.server().m_129783_();
        Aspect ordo = TCAspects.catalog().require("ordo");
        BlockPos pos = new BlockPos(680, 64, 600);
        level.m_7731_(pos, TCArcane.ESSENTIA_JAR.get().m_49966_(), 3);
        var jar = (EssentiaJarBlockEntity) level.m_7702_(pos);
        assertEquals(0, jar.addToContainer(ordo, 20));
        jar.label(ordo);
        assertTrue(level.m_46953_(pos, true, null));
        var drops = level.m_45976_(net.minecraft.world.entity.item.ItemEntity.class, new net.minecraft.world.phys.AABB(pos).m_82400_(1));
        assertEquals(1, drops.size());
        var drop = drops.get(0).m_32055_();
        assertTrue(drop.m_150930_(me.evrimex.thaumacont.base.content.TCItems.FILLED_ESSENTIA_JAR.get()));
        assertEquals(20, ((me.evrimex.thaumacont.base.content.EssentiaJarItem) drop.m_41720_()).storedAspects(drop).amount(ordo));
        assertEquals("ordo", drop.m_41783_().m_128461_("AspectFilter"));
    }

    @Test
    void aFilledJarPlacedBackHoldsItsEssentiaAndALabelTakesTheJarsAspect() {
        var player = BaseServer.join("Jarrer");
        ServerLevel level = player.m_284548_();
        Aspect ignis = TCAspects.catalog().require("ignis");
        var kind = (me.evrimex.thaumacont.base.content.EssentiaJarItem) me.evrimex.thaumacont.base.content.TCItems.ESSENTIA_JAR.get();
        var filled = kind.withContents(new net.minecraft.world.item.ItemStack(kind), new me.evrimex.thaumacont.base.aspect.AspectAmounts().add(ignis, 12));
        BlockPos floor = new BlockPos(660, 63, 600), pos = floor.m_7494_();
        level.m_7731_(floor, net.minecraft.world.level.block.Blocks.f_50069_.m_49966_(), 3);
        var hand = net.minecraft.world.InteractionHand.MAIN_HAND;
        player.m_21008_(hand, filled);
        filled.m_41661_(new net.minecraft.world.item.context.UseOnContext(player, hand, new net.minecraft.world.phys.BlockHitResult(net.minecraft.world.phys.Vec3.m_82512_(floor), net.minecraft.core.Direction.UP, floor, false)));
        var jar = (EssentiaJarBlockEntity) level.m_7702_(pos);
        assertEquals(12, jar.amount());
        assertEquals(ignis, jar.aspect());
        // A blank label on the filled jar writes the jar's aspect; sneaking takes it off again and drops it.
        player.m_21008_(hand, new net.minecraft.world.item.ItemStack(me.evrimex.thaumacont.base.content.TCItems.JAR_LABEL.get()));
        var hit = new net.minecraft.world.phys.BlockHitResult(net.minecraft.world.phys.Vec3.m_82512_(pos), net.minecraft.core.Direction.NORTH, pos, false);
        level.m_8055_(pos).m_60664_(level, player, hand, hit);
        assertEquals(ignis, jar.filter());
        assertTrue(player.m_21120_(hand).m_41619_());
        player.m_20260_(true);
        level.m_8055_(pos).m_60664_(level, player, hand, hit);
        assertNull(jar.filter());
        player.m_20260_(false);
        host.Host.leave(player);
    }
}
