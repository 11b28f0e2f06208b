// Stand-in for Minecraft's Explosion: where a blast happened, who caused it and how strong it was.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

public class Explosion {
    private final Level level;
    private final Entity source;
    private final double x, y, z;
    private final float radius;

    public Explosion(Level level, Entity source, double x, double y, double z, float radius) {
        this.level = level; this.source = source; this.x = x; this.y = y; this.z = z; this.radius = radius;
    }

    public Entity m_253049_() { return source; }
    public float radius() { return radius; }
}
