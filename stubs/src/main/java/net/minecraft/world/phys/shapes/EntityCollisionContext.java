// Stand-in for Minecraft's EntityCollisionContext: a collision context holding its entity; called members only.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public class EntityCollisionContext implements CollisionContext {
    static final EntityCollisionContext EMPTY = new EntityCollisionContext(null);
    private final Entity entity;
    protected EntityCollisionContext(Entity entity) { this.entity = entity; }
    public Entity m_193113_() { return entity; }
}
