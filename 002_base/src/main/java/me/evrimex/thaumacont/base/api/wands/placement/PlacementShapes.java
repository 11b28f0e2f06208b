/*
 * The positions a building focus fills, next to the clicked face: a square of side 2*size+1 on
 * the face (AREA), a row of 2*size+1 along the player's horizontal facing (LINE), or a column of
 * that height (COLUMN). size grows with the enlarge upgrade and the effect multiplier; only
 * positions the test accepts are kept, nearest first.
 */
package me.evrimex.thaumacont.base.api.wands.placement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class PlacementShapes {
    private PlacementShapes() {}

    public static List<BlockPos> select(ItemStack wand, String key, Level level, BlockHitResult hit, Vec3 eye, int enlarge,
            double multiplier, Predicate<BlockPos> replaceable) {
        Direction face = hit.m_82434_();
        BlockPos start = hit.m_82425_().m_121945_(face);
        int size = (int) Math.round((1 + enlarge) * Math.max(1.0, multiplier));
        List<BlockPos> positions = new ArrayList<>();
        switch (PlacementSettings.mode(wand, key)) {
            case AREA -> {
                Direction.Axis axis = face.m_122434_();
                for (int a = -size; a <= size; a++)
                    for (int b = -size; b <= size; b++)
                        positions.add(switch (axis) {
                            case X -> start.m_7918_(0, a, b);
                            case Y -> start.m_7918_(a, 0, b);
                            case Z -> start.m_7918_(a, b, 0);
                        });
            }
            case LINE -> {
                Vec3 look = hit.m_82450_().m_82546_(eye);
                Direction along = Math.abs(look.f_82479_) > Math.abs(look.f_82481_)
                        ? (look.f_82479_ > 0 ? Direction.EAST : Direction.WEST) : (look.f_82481_ > 0 ? Direction.SOUTH : Direction.NORTH);
                for (int i = 0; i <= 2 * size; i++) positions.add(start.m_5484_(along, i));
            }
            case COLUMN -> {
                for (int i = 0; i <= 2 * size; i++) positions.add(start.m_6630_(face == Direction.DOWN ? -i : i));
            }
        }
        positions.removeIf(pos -> !replaceable.test(pos));
        positions.sort(Comparator.comparingDouble(pos -> pos.m_123331_(start)));
        return positions;
    }
}
