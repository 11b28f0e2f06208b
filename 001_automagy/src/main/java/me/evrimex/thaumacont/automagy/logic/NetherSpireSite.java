/*
 * Finds the height for a nether spire in one column of the world: the highest layer that is a
 * full 10x10 lava surface with CLEARANCE layers of open air above it.
 */
package me.evrimex.thaumacont.automagy.logic;

import java.util.OptionalInt;

public final class NetherSpireSite {
    /** Air layers the spire needs above the lava: its tallest column and totem. */
    public static final int CLEARANCE = 20;

    /** The probes a feature gives over its 10x10 square. */
    public interface Column {
        int minimumY();

        int maximumY();

        boolean lavaLayer(int y);

        boolean airLayer(int y);
    }

    private NetherSpireSite() {
    }

    public static OptionalInt find(Column column) {
        for (int y = column.maximumY() - CLEARANCE - 1; y >= column.minimumY(); y--) {
            if (!column.lavaLayer(y)) continue;
            boolean open = true;
            for (int up = 1; up <= CLEARANCE && open; up++) open = column.airLayer(y + up);
            if (open) return OptionalInt.of(y);
        }
        return OptionalInt.empty();
    }
}
