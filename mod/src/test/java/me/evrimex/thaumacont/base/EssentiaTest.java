/*
 * Essentia through tubes as a player builds it: a jar holding ignis under a tube line, and a jar labelled ignis at
 * the other end; the labelled jar's stronger suction draws the ignis across, unit by unit, until it is full or the
 * source is empty. A full jar takes no more, and an unlabelled empty jar draws nothing from an equal one.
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
}
