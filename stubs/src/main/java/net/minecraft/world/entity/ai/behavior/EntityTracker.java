// Stand-in for Minecraft's EntityTracker: an entity's position to follow, at its feet or its eyes.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class EntityTracker implements PositionTracker {
    private final Entity entity;
    private final boolean trackEyeHeight;

    public EntityTracker(Entity entity, boolean trackEyeHeight) {
        this.entity = entity;
        this.trackEyeHeight = trackEyeHeight;
    }

    public Entity m_147481_() { return entity; }
    @Override public Vec3 m_7024_() { return trackEyeHeight ? entity.m_146892_() : entity.m_20182_(); }
    @Override public BlockPos m_6675_() { return entity.m_20183_(); }
}
