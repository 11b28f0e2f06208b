/*
 * Aiming for foci. pointed finds the entity a player looks at between a near and a far distance,
 * testing each candidate's box grown by a margin along the look ray and stopping at the first
 * block hit; the nearest match wins. visible tells whether an entity's eyes see a point with no
 * block in between.
 */
package me.evrimex.thaumacont.base.content;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class FocusTargeting {
    private FocusTargeting() {
    }

    public static Entity pointed(Player player, int near, int far, double margin, Predicate<Entity> filter) {
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20252_(1.0F);
        Vec3 end = eye.m_82549_(look.m_82490_(far));
        HitResult block = player.m_9236_().m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        double limit = block.m_6662_() == HitResult.Type.MISS ? far : block.m_82450_().m_82554_(eye);
        AABB area = player.m_20191_().m_82369_(look.m_82490_(far)).m_82400_(margin);
        Entity best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Entity candidate : player.m_9236_().m_6249_(player, area, entity -> entity != player && entity != me.evrimex.thaumacont.base.api.wands.WandActors.resolve(player) && filter.test(entity))) {
            var hit = candidate.m_20191_().m_82400_(margin).m_82371_(eye, end);
            if (hit.isEmpty()) continue;
            double distance = hit.get().m_82554_(eye);
            if (distance < near || distance > limit || distance >= bestDistance) continue;
            best = candidate;
            bestDistance = distance;
        }
        return best;
    }

    public static boolean visible(Entity viewer, Vec3 target) {
        Vec3 eye = viewer.m_146892_();
        HitResult hit = viewer.m_9236_().m_45547_(new ClipContext(eye, target, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, viewer));
        return hit.m_6662_() == HitResult.Type.MISS;
    }
}
