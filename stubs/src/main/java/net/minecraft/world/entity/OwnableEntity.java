// Stand-in for Minecraft's OwnableEntity: an entity with an owner's id.
package net.minecraft.world.entity;

import java.util.UUID;

public interface OwnableEntity {
    UUID m_21805_();

    default LivingEntity m_269323_() { return null; }
}
