// Stand-in for Minecraft's PathNavigation: walks a mob straight toward a target point or entity; no path search.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob f_26494_;
    private Vec3 target;
    private Entity targetEntity;
    private double speed;

    public PathNavigation(Mob mob) { this.f_26494_ = mob; }

    /**
     * Always reports success; Minecraft returns false when no path is found.
     */
    public boolean m_26519_(double x, double y, double z, double speed) {
        this.target = new Vec3(x, y, z);
        this.targetEntity = null;
        this.speed = speed;
        return true;
    }

    public boolean m_5624_(Entity entity, double speed) {
        this.targetEntity = entity;
        this.target = entity.m_20182_();
        this.speed = speed;
        return true;
    }

    public boolean m_26571_() { return target == null; }
    public boolean m_26572_() { return target != null; }
    public void m_26573_() { target = null; targetEntity = null; }

    /** Steps toward the target at the mob's movement speed times the requested speed. */
    public void m_7638_() {
        if (target == null) return;
        // Tracks the entity's live position, where Minecraft's path keeps the spot it stood on
        // when made.
        if (targetEntity != null) target = targetEntity.m_20182_();
        Vec3 pos = f_26494_.m_20182_();
        double dx = target.f_82479_ - pos.f_82479_, dz = target.f_82481_ - pos.f_82481_;
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist < 0.5) { m_26573_(); return; }
        var attribute = f_26494_.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22279_);
        double step = Math.min(dist, (attribute == null ? 0.25 : attribute.m_22135_()) * speed);
        f_26494_.m_6478_(net.minecraft.world.entity.MoverType.SELF, new Vec3(dx / dist * step, 0, dz / dist * step));
        f_26494_.m_146922_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
    }
}
