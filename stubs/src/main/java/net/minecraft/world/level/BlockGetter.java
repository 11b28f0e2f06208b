// Stand-in for Minecraft's BlockGetter: read access to block states and block entities; called members only.
package net.minecraft.world.level;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public interface BlockGetter extends LevelHeightAccessor {
    BlockEntity m_7702_(BlockPos pos);
    BlockState m_8055_(BlockPos pos);
    default FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }
    @SuppressWarnings("unchecked")
    default <T extends BlockEntity> Optional<T> m_141902_(BlockPos pos, BlockEntityType<T> type) {
        BlockEntity be = m_7702_(pos);
        return be != null && be.m_58903_() == type ? Optional.of((T) be) : Optional.empty();
    }
    /** The first block that the ray hits, or a miss at its end: a walk through the blocks it crosses. */
    default net.minecraft.world.phys.BlockHitResult m_45547_(ClipContext context) {
        net.minecraft.world.phys.Vec3 from = context.m_45702_(), to = context.m_45693_();
        if (from.equals(to)) return miss(from, to);
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        int x = (int) Math.floor(from.f_82479_), y = (int) Math.floor(from.f_82480_), z = (int) Math.floor(from.f_82481_);
        int ex = (int) Math.floor(to.f_82479_), ey = (int) Math.floor(to.f_82480_), ez = (int) Math.floor(to.f_82481_);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : sx / dx, tdy = sy == 0 ? Double.MAX_VALUE : sy / dy, tdz = sz == 0 ? Double.MAX_VALUE : sz / dz;
        double tx = tdx * (sx > 0 ? 1 - frac(from.f_82479_) : frac(from.f_82479_)), ty = tdy * (sy > 0 ? 1 - frac(from.f_82480_) : frac(from.f_82480_)), tz = tdz * (sz > 0 ? 1 - frac(from.f_82481_) : frac(from.f_82481_));
        for (int steps = 0; steps < 1024; steps++) {
            net.minecraft.world.phys.BlockHitResult hit = hitIn(context, new BlockPos(x, y, z), from, to);
            if (hit != null) return hit;
            if (x == ex && y == ey && z == ez) break;
            if (tx > 1 && ty > 1 && tz > 1) break;
            if (tx < ty && tx < tz) { x += sx; tx += tdx; } else if (ty < tz) { y += sy; ty += tdy; } else { z += sz; tz += tdz; }
        }
        return miss(from, to);
    }
    private static double frac(double v) { return v - Math.floor(v); }
    private net.minecraft.world.phys.BlockHitResult miss(net.minecraft.world.phys.Vec3 from, net.minecraft.world.phys.Vec3 to) {
        net.minecraft.world.phys.Vec3 d = from.m_82546_(to);
        return net.minecraft.world.phys.BlockHitResult.m_82426_(to, net.minecraft.core.Direction.m_122366_(d.f_82479_, d.f_82480_, d.f_82481_), BlockPos.m_274446_(to));
    }
    private net.minecraft.world.phys.BlockHitResult hitIn(ClipContext context, BlockPos pos, net.minecraft.world.phys.Vec3 from, net.minecraft.world.phys.Vec3 to) {
        BlockState state = m_8055_(pos);
        net.minecraft.world.phys.Vec3 best = null; double bestD = Double.MAX_VALUE;
        for (net.minecraft.world.phys.AABB box : context.m_45694_(state, this, pos).m_83299_()) {
            var at = box.m_82338_(pos).m_82371_(from, to);
            if (at.isPresent() && at.get().m_82557_(from) < bestD) { best = at.get(); bestD = best.m_82557_(from); }
        }
        // Fluid is tried only when no block shape was hit, and as a full cube, whereas Minecraft
        // uses the fluid's own shape and returns whichever of the block and fluid hits is nearer.
        if (best == null && context.fluid() != ClipContext.Fluid.NONE) {
            FluidState fluid = m_6425_(pos);
            if (!fluid.m_76178_() && (context.fluid() != ClipContext.Fluid.SOURCE_ONLY || fluid.m_76170_()))
                best = new net.minecraft.world.phys.AABB(pos).m_82371_(from, to).orElse(null);
        }
        if (best == null) return null;
        // The face comes from where the hit point lies against the block's centre, not from the
        // face the ray crosses as in Minecraft.
        double cx = best.f_82479_ - pos.m_123341_() - 0.5, cy = best.f_82480_ - pos.m_123342_() - 0.5, cz = best.f_82481_ - pos.m_123343_() - 0.5;
        return new net.minecraft.world.phys.BlockHitResult(best, net.minecraft.core.Direction.m_122372_(cx, cy, cz), pos, false);
    }
    /**
     * Fixed at the overworld's height and floor, while in Minecraft each level supplies its own.
     */
    default int m_141928_() { return 384; }
    default int m_141937_() { return -64; }
    default boolean m_151570_(BlockPos pos) { return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_(); }
    default int m_7146_(BlockPos pos) { return m_8055_(pos).m_60791_(); }
}
