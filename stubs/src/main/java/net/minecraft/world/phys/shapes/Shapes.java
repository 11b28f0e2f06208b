// Stand-in for Minecraft's Shapes: VoxelShape factories and unions; called members only.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of()), BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));
    public static VoxelShape m_83040_() { return EMPTY; }
    public static VoxelShape m_83144_() { return BLOCK; }
    public static VoxelShape m_83048_(double x0, double y0, double z0, double x1, double y1, double z1) { return m_83064_(new AABB(x0, y0, z0, x1, y1, z1)); }
    public static VoxelShape m_83064_(AABB box) { return new VoxelShape(List.of(box)); }
    /**
     * Boxes are only listed side by side in this stub, so overlaps stay in the list, unlike
     * Minecraft, which merges them into one shape.
     */
    public static VoxelShape m_83110_(VoxelShape a, VoxelShape b) { List<AABB> all = new ArrayList<>(a.boxes); all.addAll(b.boxes); return new VoxelShape(all); }
    public static VoxelShape m_83124_(VoxelShape a, VoxelShape... more) { VoxelShape s = a; for (VoxelShape m : more) s = m_83110_(s, m); return s; }
}
