/*
 * The shape of the advanced alchemical furnace: around its core, a full three-by-three bottom
 * layer and, on the layer above, the four blocks at the middle of the edges. part names the part
 * index a block at an offset from the core takes when the furnace forms: 0 to 8 for the bottom
 * layer (row by row from the north-west), 9 to 12 for the upper edges (north, west, east, south),
 * and -1 for offsets outside the furnace.
 */
package me.evrimex.thaumacont.base.content;

public final class AdvancedAlchemyStructure {
    private AdvancedAlchemyStructure() {}

    public static int part(int x, int y, int z) {
        if (Math.abs(x) > 1 || Math.abs(z) > 1) return -1;
        if (y == 0) return (x + 1) + (z + 1) * 3;
        if (y != 1 || (x == 0) == (z == 0)) return -1;
        return z == -1 ? 9 : x == -1 ? 10 : x == 1 ? 11 : 12;
    }
}
