/*
 * How essentia moves through a tube of each kind. Every tick a tube takes on the strongest
 * suction among the neighbours it may feed, less one, and then draws one unit from the neighbour
 * of weakest suction that offers the wanted aspect. A valve closed by redstone stops everything,
 * a restrictor weakens its suction further, a filter only asks for its chosen aspect, a buffer
 * holds more, and a one-way tube only moves essentia toward the side it faces.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.api.ThaumaContinuumApiHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public final class EssentiaTubeFlow {
    public enum Kind {
        NORMAL("essentia_tube"), VALVE("essentia_valve"), FILTER("essentia_filter"), BUFFER("essentia_buffer"), RESTRICTED("essentia_restrictor"), ONEWAY("essentia_oneway");
        private final String path;
        Kind(String path) { this.path = path; }
        public String path() { return path; }
        /** Units a tube of this kind can hold. */
        public int capacity() { return this == BUFFER ? 8 : 1; }
        /** How much suction the tube loses over what it passes on. */
        public int loss() { return this == RESTRICTED ? 10 : 1; }
    }

    /** The strongest suction and its aspect that the tube at pos sees among its feeding sides. */
    public static Suction suction(Level level, BlockPos pos, EssentiaTubeBlockEntity tube) {
        int best = 0; Aspect wanted = null;
        for (Direction side : Direction.values()) {
            if (!tube.canOutput(side)) continue;
            EssentiaTransport next = ThaumaContinuumApiHelper.getConnectableTile(level, pos, side);
            if (next == null || !next.canInput(side.m_122424_())) continue;
            Aspect asked = next.suctionType(side.m_122424_());
            if (tube.kind() == Kind.FILTER && tube.filter() != null && asked != null && !asked.equals(tube.filter())) continue;
            int strength = next.suction(side.m_122424_());
            if (strength > best && (asked == null || tube.aspect() == null || asked.equals(tube.aspect()))) { best = strength; wanted = asked; }
        }
        if (tube.kind() == Kind.FILTER && tube.filter() != null) wanted = tube.filter();
        return new Suction(Math.max(0, best - tube.kind().loss()), wanted);
    }

    /** Draws one unit into the tube from the feeding neighbour of weakest suction that offers what it wants. */
    public static boolean pull(Level level, BlockPos pos, EssentiaTubeBlockEntity tube) {
        if (tube.amount() >= tube.kind().capacity() || tube.suction(null) <= 0) return false;
        EssentiaTransport source = null; Direction from = null; int weakest = Integer.MAX_VALUE;
        for (Direction side : Direction.values()) {
            if (!tube.canInput(side)) continue;
            EssentiaTransport next = ThaumaContinuumApiHelper.getConnectableTile(level, pos, side);
            if (next == null || !next.canOutput(side.m_122424_())) continue;
            Aspect offered = next.essentiaType(side.m_122424_());
            if (offered == null || next.essentiaAmount(side.m_122424_()) <= 0) continue;
            if (tube.aspect() != null && !offered.equals(tube.aspect())) continue;
            if (tube.suctionType(null) != null && !offered.equals(tube.suctionType(null))) continue;
            int theirs = next.suction(side.m_122424_());
            if (theirs >= tube.suction(null) || tube.suction(null) < next.minimumSuction() || theirs >= weakest) continue;
            weakest = theirs; source = next; from = side;
        }
        if (source == null) return false;
        Aspect aspect = source.essentiaType(from.m_122424_());
        if (source.takeEssentia(aspect, 1, from.m_122424_()) != 1) return false;
        tube.store(aspect, 1);
        return true;
    }

    public record Suction(int amount, Aspect aspect) {}

    private EssentiaTubeFlow() {
    }
}
