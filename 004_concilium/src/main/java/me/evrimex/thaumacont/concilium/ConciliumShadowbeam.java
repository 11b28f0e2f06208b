/*
 * Casts a bouncing beam on the server. It starts 0.1 below m_146892_, aims along the normalised
 * m_20154_ and moves in steps of 0.15. Each step damages every eligible entity along its segment
 * at most once, reflects off any block it hits and records path points. The points then go to
 * RuneFlow.shadow.
 */
package me.evrimex.thaumacont.concilium;

import java.util.ArrayList;
import java.util.HashSet;

import me.evrimex.thaumacont.base.api.wands.WandActors;
import me.evrimex.thaumacont.tinkerer.TinkererConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

final class ConciliumShadowbeam {
    static void cast(Player player, LivingEntity actor, float potency) {
        // Calls on a non-server level do nothing.
        if (!(actor.m_9236_() instanceof ServerLevel level)) return;
        var position = actor.m_146892_().m_82520_(0, -0.1, 0);
        var step = actor.m_20154_().m_82541_().m_82490_(0.15);
        var points = new ArrayList<Vec3>();
        var hitIds = new HashSet<Integer>();
        points.add(position);
        // Scales with potency, e.g. a config value of 4 at potency 2 gives 4 × 1.4 = 5.6.
        float damage = (float) (TinkererConfig.SHADOW_DAMAGE.get() * (1 + 0.2 * potency));
        // At most 300 steps, so the path never exceeds 45 blocks. A step that hits a block ends
        // early at the hit point.
        for (int i = 0; i < 300; i++) {
            var end = position.m_82549_(step);
            var blockPos = BlockPos.m_274446_(end);
            // Stops as soon as either check on the next block position fails.
            if (!level.m_46805_(blockPos) || !level.m_6857_().m_61937_(blockPos)) break;
            var block = level.m_45547_(new ClipContext(position, end, ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE, actor));
            boolean collide = block.m_6662_() == HitResult.Type.BLOCK;
            // On a hit, the segment ends at the hit location instead of at end.
            var limit = collide ? block.m_82450_() : end;
            for (var target : level.m_6249_(actor, new AABB(position, limit).m_82400_(0.3),
                    entity -> entity.m_6084_() && entity.m_6087_() && !entity.m_5833_())) {
                // hitIds limits damage to once per entity per cast. Players are also skipped
                // unless both m_129799_ and player.m_7099_(other) are true.
                if (hitIds.contains(target.m_19879_()) || !WandActors.canTarget(player, target)
                        || target instanceof Player other
                        && (!level.m_7654_().m_129799_() || !player.m_7099_(other))) continue;
                var bounds = target.m_20191_().m_82400_(0.3);
                // Bounds are grown by 0.3. An entity is hit if the segment starts inside them or
                // crosses them.
                if (bounds.m_82390_(position) || bounds.m_82371_(position, limit).isPresent()) {
                    hitIds.add(target.m_19879_());
                    target.m_6469_(level.m_269111_().m_269075_(player), damage);
                }
            }
            if (collide) {
                points.add(limit);
                // reflect the step off the hit face
                var normal = Vec3.m_82528_(block.m_82434_().m_122436_());
                // Uses d − 2(d·n)n, which keeps the length: (0.1, −0.1, 0) off normal (0, 1, 0)
                // becomes (0.1, 0.1, 0).
                step = step.m_82546_(normal.m_82490_(2 * step.m_82526_(normal)));
                // Moves 0.001 off the face so that the next clip does not start inside it.
                position = limit.m_82549_(normal.m_82490_(0.001));
            } else position = end;
            // Records only every other step point, plus every bounce point, which thins the path.
            if (i % 2 == 0) points.add(position);
        }
        RuneFlow.shadow(actor, points);
    }

    private ConciliumShadowbeam() {
    }
}
