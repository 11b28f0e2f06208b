// Stand-in for Forge's EntityMobGriefingEvent: asks whether an entity may change the world; DENY forbids, ALLOW permits.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;

public class EntityMobGriefingEvent extends EntityEvent {
    public EntityMobGriefingEvent(Entity entity) { super(entity); }
}
