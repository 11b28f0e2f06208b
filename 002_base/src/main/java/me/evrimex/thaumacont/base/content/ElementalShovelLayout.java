/*
 * The layout of the elemental shovel's three-by-three dig. The orientation (kept on the shovel,
 * "Orientation", stepped by the wand area key) picks the plane: 0 lies across the face that was
 * hit, 1 stands upright along the player's view, 2 stands upright across it. blocks gives the
 * eight neighbours of the broken block in that plane.
 */
package me.evrimex.thaumacont.base.content;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

public final class ElementalShovelLayout {
    public static final int ORIENTATIONS = 3;

    private ElementalShovelLayout() {
    }

    public static int orientation(ItemStack shovel) {
        return shovel.m_41782_() ? Math.floorMod(shovel.m_41783_().m_128451_("Orientation"), ORIENTATIONS) : 0;
    }

    /** Stores an orientation, wrapping past the last back to 0. */
    public static void orientation(ItemStack shovel, int orientation) {
        shovel.m_41784_().m_128405_("Orientation", Math.floorMod(orientation, ORIENTATIONS));
    }

    /** The two axes of the dig plane for a hit face, the player's facing and the orientation. */
    static Direction.Axis[] plane(Direction face, Direction facing, int orientation) {
        Direction.Axis normal = orientation == 0 ? face.m_122434_()
                : orientation == 1 ? facing.m_122427_().m_122434_() : facing.m_122434_();
        if (orientation != 0 && normal == Direction.Axis.Y) normal = Direction.Axis.X;
        List<Direction.Axis> axes = new ArrayList<>(List.of(Direction.Axis.values()));
        axes.remove(normal);
        return axes.toArray(Direction.Axis[]::new);
    }

    public static List<BlockPos> blocks(BlockPos center, Direction face, Direction facing, int orientation) {
        Direction.Axis[] plane = plane(face, facing, orientation);
        List<BlockPos> blocks = new ArrayList<>();
        for (int a = -1; a <= 1; a++) {
            for (int b = -1; b <= 1; b++) {
                if (a == 0 && b == 0) continue;
                blocks.add(center.m_5484_(Direction.m_122387_(plane[0], Direction.AxisDirection.POSITIVE), a)
                        .m_5484_(Direction.m_122387_(plane[1], Direction.AxisDirection.POSITIVE), b));
            }
        }
        return blocks;
    }
}
