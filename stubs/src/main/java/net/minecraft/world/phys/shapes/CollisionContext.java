// Stand-in for Minecraft's CollisionContext: who asks for a shape; called members only.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    static CollisionContext m_82749_() { return EntityCollisionContext.EMPTY; }
    static CollisionContext m_82750_(Entity entity) { return new EntityCollisionContext(entity); }
}
