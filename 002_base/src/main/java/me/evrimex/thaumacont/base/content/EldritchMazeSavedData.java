/*
 * The eldritch mazes of the outer lands, kept with the dimension's data. A maze is planned on a
 * grid of rooms, each room sixteen blocks square (block coordinates shifted right by four give
 * room coordinates). A plan has the room where its layout starts (its origin), the room at its
 * centre (where its boss chamber lies) and its layout: a width by height grid of cells whose
 * packed value holds the open sides in bits 0 to 3 (north, east, south, west), the room kind in
 * bits 4 to 7 (1 corridor, 2 boss chamber, 3 entrance) and bit 8 once the room is built; a zero
 * cell is solid rock. New plans are carved as a random depth-first maze.
 */
package me.evrimex.thaumacont.base.content;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class EldritchMazeSavedData extends SavedData {
    public static final int NORTH = 1, EAST = 2, SOUTH = 4, WEST = 8;
    public static final int CORRIDOR = 1, BOSS = 2, ENTRANCE = 3;
    public static final int BUILT = 1 << 8;
    private static final String NAME = "thaumacontinuum_eldritch_mazes";

    public record Cell(int packed) {
        public boolean open(int side) { return (packed & side) != 0; }
        public int kind() { return packed >> 4 & 15; }
        public boolean built() { return (packed & BUILT) != 0; }
    }

    public record Layout(int width, int height, int[] cells) {
        public Cell cell(int x, int z) { return new Cell(cells[x + z * width]); }
        void set(int x, int z, int packed) { cells[x + z * width] = packed; }
    }

    public record Plan(int originX, int originZ, int centerX, int centerZ, Layout layout) {
        /** Whether the room at room coordinates lies inside this plan and is not solid. */
        public boolean covers(int roomX, int roomZ) {
            int x = roomX - originX, z = roomZ - originZ;
            return x >= 0 && z >= 0 && x < layout.width() && z < layout.height() && layout.cell(x, z).packed() != 0;
        }
    }

    private final List<Plan> plans = new ArrayList<>();

    public static boolean isMazeDimension(ResourceKey<Level> dimension) {
        return TCEldritch.OUTER_LANDS.equals(dimension);
    }

    public static EldritchMazeSavedData get(ServerLevel level) {
        return level.m_8895_().m_164861_(EldritchMazeSavedData::load, EldritchMazeSavedData::new, NAME);
    }

    public List<Plan> plans() {
        return plans;
    }

    public Plan planAt(int roomX, int roomZ) {
        for (Plan plan : plans) if (plan.covers(roomX, roomZ)) return plan;
        return null;
    }

    /** Carves and keeps a new maze of the given size whose entrance is the origin room. */
    public Plan plan(int originX, int originZ, int width, int height, RandomSource random) {
        Layout layout = new Layout(width, height, new int[width * height]);
        Deque<int[]> stack = new ArrayDeque<>();
        boolean[] seen = new boolean[width * height];
        stack.push(new int[] {0, 0});
        seen[0] = true;
        int[][] steps = {{0, -1, NORTH, SOUTH}, {1, 0, EAST, WEST}, {0, 1, SOUTH, NORTH}, {-1, 0, WEST, EAST}};
        while (!stack.isEmpty()) {
            int[] at = stack.peek();
            List<int[]> options = new ArrayList<>();
            for (int[] step : steps) {
                int nx = at[0] + step[0], nz = at[1] + step[1];
                if (nx >= 0 && nz >= 0 && nx < width && nz < height && !seen[nx + nz * width]) options.add(step);
            }
            if (options.isEmpty()) { stack.pop(); continue; }
            int[] step = options.get(random.m_188503_(options.size()));
            int nx = at[0] + step[0], nz = at[1] + step[1];
            layout.cells()[at[0] + at[1] * width] |= step[2] | CORRIDOR << 4;
            layout.cells()[nx + nz * width] |= step[3] | CORRIDOR << 4;
            seen[nx + nz * width] = true;
            stack.push(new int[] {nx, nz});
        }
        int cx = width / 2, cz = height / 2;
        layout.set(cx, cz, layout.cell(cx, cz).packed() & ~(15 << 4) | BOSS << 4);
        layout.set(0, 0, layout.cell(0, 0).packed() & ~(15 << 4) | ENTRANCE << 4);
        Plan plan = new Plan(originX, originZ, originX + cx, originZ + cz, layout);
        plans.add(plan);
        m_77762_();
        return plan;
    }

    /** Marks the room at room coordinates built. */
    public void built(Plan plan, int roomX, int roomZ) {
        int x = roomX - plan.originX(), z = roomZ - plan.originZ();
        plan.layout().set(x, z, plan.layout().cell(x, z).packed() | BUILT);
        m_77762_();
    }

    public static EldritchMazeSavedData load(CompoundTag tag) {
        EldritchMazeSavedData data = new EldritchMazeSavedData();
        ListTag list = tag.m_128437_("Plans", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag p = list.m_128728_(i);
            data.plans.add(new Plan(p.m_128451_("OriginX"), p.m_128451_("OriginZ"), p.m_128451_("CenterX"), p.m_128451_("CenterZ"),
                    new Layout(p.m_128451_("Width"), p.m_128451_("Height"), p.m_128465_("Cells"))));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (Plan plan : plans) {
            CompoundTag p = new CompoundTag();
            p.m_128405_("OriginX", plan.originX());
            p.m_128405_("OriginZ", plan.originZ());
            p.m_128405_("CenterX", plan.centerX());
            p.m_128405_("CenterZ", plan.centerZ());
            p.m_128405_("Width", plan.layout().width());
            p.m_128405_("Height", plan.layout().height());
            p.m_128385_("Cells", plan.layout().cells());
            list.add(p);
        }
        tag.m_128365_("Plans", list);
        return tag;
    }
}
