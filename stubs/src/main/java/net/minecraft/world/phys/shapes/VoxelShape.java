// Stand-in for Minecraft's VoxelShape: a union of boxes in block space; called members only.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.world.phys.AABB;

public class VoxelShape {
    final List<AABB> boxes;
    VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }
    public boolean m_83281_() { return boxes.isEmpty(); }
    public List<AABB> m_83299_() { return boxes; }
    public AABB m_83215_() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        AABB b = boxes.get(0); for (AABB o : boxes) b = b.m_82367_(o); return b;
    }
    public VoxelShape m_83216_(double x, double y, double z) { return new VoxelShape(boxes.stream().map(b -> b.m_82386_(x, y, z)).toList()); }
    /**
     * On an empty shape this stub throws through the bounds call, unlike Minecraft, which gives
     * positive infinity for min and negative infinity for max.
     */
    public double m_83288_(net.minecraft.core.Direction.Axis axis) { AABB b = m_83215_(); return switch (axis) { case X -> b.f_82288_; case Y -> b.f_82289_; case Z -> b.f_82290_; }; }
    public double m_83297_(net.minecraft.core.Direction.Axis axis) { AABB b = m_83215_(); return switch (axis) { case X -> b.f_82291_; case Y -> b.f_82292_; case Z -> b.f_82293_; }; }
}
