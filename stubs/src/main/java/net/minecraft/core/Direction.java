// Stand-in for Minecraft's Direction: the six faces with their axes and steps; called members only.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, 1, -1, Axis.Y, AxisDirection.NEGATIVE, 0, -1, 0),
    UP(1, 0, -1, Axis.Y, AxisDirection.POSITIVE, 0, 1, 0),
    NORTH(2, 3, 2, Axis.Z, AxisDirection.NEGATIVE, 0, 0, -1),
    SOUTH(3, 2, 0, Axis.Z, AxisDirection.POSITIVE, 0, 0, 1),
    WEST(4, 5, 1, Axis.X, AxisDirection.NEGATIVE, -1, 0, 0),
    EAST(5, 4, 3, Axis.X, AxisDirection.POSITIVE, 1, 0, 0);

    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};
    private final int data3d, opposite, data2d;
    private final Axis axis;
    private final AxisDirection axisDirection;
    private final Vec3i normal;

    Direction(int data3d, int opposite, int data2d, Axis axis, AxisDirection axisDirection, int x, int y, int z) {
        this.data3d = data3d;
        this.opposite = opposite;
        this.data2d = data2d;
        this.axis = axis;
        this.axisDirection = axisDirection;
        this.normal = new Vec3i(x, y, z);
    }

    /** get3DDataValue */
    public int m_122411_() { return data3d; }
    /** from3DDataValue */
    public static Direction m_122376_(int value) { return values()[Math.abs(value % 6)]; }
    /** from2DDataValue */
    public static Direction m_122407_(int value) { return BY_2D[Math.abs(value % 4)]; }
    /** fromYRot */
    public static Direction m_122364_(double yRot) { return m_122407_((int) Math.floor(yRot / 90.0 + 0.5) & 3); }
    /** toYRot */
    public float m_122435_() { return (data2d & 3) * 90; }
    /** getOpposite */
    public Direction m_122424_() { return values()[opposite]; }
    /** getClockWise: around the vertical axis. */
    public Direction m_122427_() {
        return switch (this) { case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this); };
    }
    /** getCounterClockWise */
    public Direction m_122428_() { return m_122427_().m_122424_(); }
    /** getAxis */
    public Axis m_122434_() { return axis; }
    /** getAxisDirection */
    public AxisDirection m_122421_() { return axisDirection; }
    /** getNormal */
    public Vec3i m_122436_() { return normal; }
    /** getStepX */
    public int m_122429_() { return normal.m_123341_(); }
    /** getStepY */
    public int m_122430_() { return normal.m_123342_(); }
    /** getStepZ */
    public int m_122431_() { return normal.m_123343_(); }
    public Axis getAxis() { return axis; }
    public AxisDirection getAxisDirection() { return axisDirection; }
    public int getStepX() { return m_122429_(); }
    public int getStepZ() { return m_122431_(); }

    /** getRotation: turns +Y onto this face. */
    public org.joml.Quaternionf m_253075_() {
        return switch (this) {
            case DOWN -> new org.joml.Quaternionf().rotationX((float) Math.PI);
            case UP -> new org.joml.Quaternionf();
            case NORTH -> new org.joml.Quaternionf().rotationXYZ((float) (Math.PI / 2), 0, (float) Math.PI);
            case SOUTH -> new org.joml.Quaternionf().rotationX((float) (Math.PI / 2));
            case WEST -> new org.joml.Quaternionf().rotationXYZ((float) (Math.PI / 2), 0, (float) (Math.PI / 2));
            case EAST -> new org.joml.Quaternionf().rotationXYZ((float) (Math.PI / 2), 0, (float) (-Math.PI / 2));
        };
    }

    /** getName */
    public String m_122433_() { return name().toLowerCase(Locale.ROOT); }
    @Override public String m_7912_() { return m_122433_(); }

    /** byName: null for an unknown name. */
    public static Direction m_122402_(String name) {
        if (name == null) return null;
        for (Direction d : values()) if (d.m_122433_().equals(name.toLowerCase(Locale.ROOT))) return d;
        return null;
    }

    /** fromAxisAndDirection */
    public static Direction m_122387_(Axis axis, AxisDirection direction) {
        for (Direction d : values()) if (d.axis == axis && d.axisDirection == direction) return d;
        throw new IllegalArgumentException("No such direction: " + axis + " " + direction);
    }

    /** getNearest: the face whose normal is closest to the vector. */
    public static Direction m_122372_(double x, double y, double z) {
        Direction best = NORTH;
        // Starting below every possible dot product means the zero vector, whose dots are all 0,
        // gives DOWN as the first face tried; Minecraft starts from the smallest positive float,
        // so it returns NORTH for that vector.
        double most = Double.NEGATIVE_INFINITY;
        for (Direction d : values()) {
            double dot = x * d.m_122429_() + y * d.m_122430_() + z * d.m_122431_();
            if (dot > most) { most = dot; best = d; }
        }
        return best;
    }

    /** getNearest(float) */
    public static Direction m_122366_(double x, double y, double z) { return m_122372_(x, y, z); }

    /** The three axes. */
    public enum Axis implements StringRepresentable, Predicate<Direction> {
        X, Y, Z;
        /** isVertical */
        public boolean m_122478_() { return this == Y; }
        /** isHorizontal */
        public boolean m_122479_() { return this != Y; }
        @Override public String m_7912_() { return name().toLowerCase(Locale.ROOT); }
        @Override public boolean test(Direction d) { return d != null && d.m_122434_() == this; }
    }

    /** Whether a face points along or against its axis. */
    public enum AxisDirection {
        POSITIVE(1), NEGATIVE(-1);
        private final int step;
        AxisDirection(int step) { this.step = step; }
    }

    /** The horizontal and vertical planes. */
    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST), VERTICAL(UP, DOWN);
        private final List<Direction> faces;
        Plane(Direction... faces) { this.faces = List.of(faces); }
        @Override public Iterator<Direction> iterator() { return faces.iterator(); }
        @Override public boolean test(Direction d) { return d != null && faces.contains(d); }
        /** getRandomDirection */
        public Direction m_235690_(net.minecraft.util.RandomSource random) { return faces.get(random.m_188503_(faces.size())); }
    }
}
