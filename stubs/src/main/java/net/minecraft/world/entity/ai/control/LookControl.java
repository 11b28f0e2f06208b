// Stand-in for Minecraft's LookControl: turns a mob's head toward a point it was told to look at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/**
 * Snaps head yaw at once and never sets pitch; Minecraft turns the head gradually within yaw and
 * pitch limits, which m_24950_ and m_24960_ drop here.
 */
public class LookControl {
    protected final Mob f_24937_;
    protected double f_24941_, f_24942_, f_24943_;
    protected int f_186068_;

    public LookControl(Mob mob) { this.f_24937_ = mob; }

    public void m_148051_(Entity entity) { m_24946_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_()); }
    public void m_24960_(Entity entity, float yaw, float pitch) { m_148051_(entity); }
    public void m_24946_(double x, double y, double z) { f_24941_ = x; f_24942_ = y; f_24943_ = z; f_186068_ = 2; }
    public void m_24950_(double x, double y, double z, float yaw, float pitch) { m_24946_(x, y, z); }

    public void m_8128_() {
        if (f_186068_ <= 0) return;
        f_186068_--;
        double dx = f_24941_ - f_24937_.m_20185_(), dz = f_24943_ - f_24937_.m_20189_();
        f_24937_.f_20885_ = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
    }
}
