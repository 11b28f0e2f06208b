// Stand-in for Minecraft's BlockPos: an integer block position packed into a long as the game packs it; called members only.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

public class BlockPos extends Vec3i {
    /** ZERO */
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);
    private static final int XZ_BITS = 26, Y_BITS = 12;

    public BlockPos(int x, int y, int z) { super(x, y, z); }
    public BlockPos(Vec3i v) { this(v.m_123341_(), v.m_123342_(), v.m_123343_()); }

    /** containing(x, y, z): the block that holds the point. */
    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }
    /** containing(position) */
    public static BlockPos m_274446_(Position p) { return m_274561_(p.m_7096_(), p.m_7098_(), p.m_7094_()); }

    /** asLong */
    public long m_121878_() { return m_121882_(m_123341_(), m_123342_(), m_123343_()); }
    /** asLong(x, y, z) */
    public static long m_121882_(int x, int y, int z) {
        return ((long) x & (1L << XZ_BITS) - 1) << (XZ_BITS + Y_BITS) | ((long) y & (1L << Y_BITS) - 1)
                | ((long) z & (1L << XZ_BITS) - 1) << Y_BITS;
    }
    /** of(long) */
    public static BlockPos m_122022_(long packed) {
        int x = (int) (packed << 64 - XZ_BITS - Y_BITS - XZ_BITS >> 64 - XZ_BITS);
        int y = (int) (packed << 64 - Y_BITS >> 64 - Y_BITS);
        int z = (int) (packed << 64 - Y_BITS - XZ_BITS >> 64 - XZ_BITS);
        return new BlockPos(x, y, z);
    }

    /** offset(x, y, z) */
    public BlockPos m_7918_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }
    /** offset(vector) */
    public BlockPos m_121955_(Vec3i v) { return m_7918_(v.m_123341_(), v.m_123342_(), v.m_123343_()); }
    /** subtract */
    public BlockPos m_121996_(Vec3i v) { return m_7918_(-v.m_123341_(), -v.m_123342_(), -v.m_123343_()); }
    /** relative(direction) */
    public BlockPos m_121945_(Direction d) { return m_5484_(d, 1); }
    /** relative(direction, steps) */
    public BlockPos m_5484_(Direction d, int n) { return m_7918_(d.m_122429_() * n, d.m_122430_() * n, d.m_122431_() * n); }
    /** above */
    public BlockPos m_7494_() { return m_5484_(Direction.UP, 1); }
    /** above(n) */
    public BlockPos m_6630_(int n) { return m_5484_(Direction.UP, n); }
    /** below */
    public BlockPos m_7495_() { return m_5484_(Direction.DOWN, 1); }
    /** below(n) */
    public BlockPos m_6625_(int n) { return m_5484_(Direction.DOWN, n); }
    /** north */
    public BlockPos m_122012_() { return m_5484_(Direction.NORTH, 1); }
    /** north(n) */
    public BlockPos m_122013_(int n) { return m_5484_(Direction.NORTH, n); }
    /** south */
    public BlockPos m_122019_() { return m_5484_(Direction.SOUTH, 1); }
    /** south(n) */
    public BlockPos m_122020_(int n) { return m_5484_(Direction.SOUTH, n); }
    /** west(n) */
    public BlockPos m_122025_(int n) { return m_5484_(Direction.WEST, n); }
    /** east */
    public BlockPos m_122029_() { return m_5484_(Direction.EAST, 1); }
    /** east(n) */
    public BlockPos m_122030_(int n) { return m_5484_(Direction.EAST, n); }
    /** atY */
    public BlockPos m_175288_(int y) { return new BlockPos(m_123341_(), y, m_123343_()); }
    /** distToCenterSqr */
    public double m_203193_(Position p) {
        double dx = m_123341_() + 0.5 - p.m_7096_(), dy = m_123342_() + 0.5 - p.m_7098_(), dz = m_123343_() + 0.5 - p.m_7094_();
        return dx * dx + dy * dy + dz * dz;
    }
    /** getCenter */
    public net.minecraft.world.phys.Vec3 m_252807_() { return new net.minecraft.world.phys.Vec3(m_123341_() + 0.5, m_123342_() + 0.5, m_123343_() + 0.5); }
    /** immutable */
    public BlockPos m_7949_() { return this; }

    /** betweenClosed: every position of the box, corners included. */
    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        // Builds every position up front as its own object, with x changing fastest, then z, then
        // y; Minecraft's version is lazy, reuses one mutable position and steps x, then y, then z,
        // so from (0,0,0) to (1,1,1) the third position is (0,0,1) here but (0,1,0) there.
        List<BlockPos> out = new ArrayList<>();
        for (int y = Math.min(a.m_123342_(), b.m_123342_()); y <= Math.max(a.m_123342_(), b.m_123342_()); y++)
            for (int z = Math.min(a.m_123343_(), b.m_123343_()); z <= Math.max(a.m_123343_(), b.m_123343_()); z++)
                for (int x = Math.min(a.m_123341_(), b.m_123341_()); x <= Math.max(a.m_123341_(), b.m_123341_()); x++)
                    out.add(new BlockPos(x, y, z));
        return out;
    }
}
