// Stand-in for Forge's LivingEvent: an event about one living entity, and its per-tick form; called members only.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class LivingEvent extends net.minecraftforge.event.entity.EntityEvent {
    private final LivingEntity entity;

    public LivingEvent(LivingEntity entity) { super(entity); this.entity = entity; }

    @Override public LivingEntity getEntity() { return entity; }

    /** Posted when a living entity jumps. */
    public static class LivingJumpEvent extends LivingEvent {
        public LivingJumpEvent(LivingEntity entity) { super(entity); }
    }

    /** Posted each tick of a living entity. */
    public static class LivingTickEvent extends LivingEvent {
        public LivingTickEvent(LivingEntity entity) { super(entity); }
    }
}
