// Stand-in for Forge's MobEffectEvent: an effect is checked for, added to, removed from or expires on a living entity.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

public class MobEffectEvent extends LivingEvent {
    protected final MobEffectInstance effectInstance;

    public MobEffectEvent(LivingEntity entity, MobEffectInstance effect) {
        super(entity);
        this.effectInstance = effect;
    }

    public MobEffectInstance getEffectInstance() { return effectInstance; }

    /** Whether the effect may be applied: DENY stops it, ALLOW forces it. */
    public static class Applicable extends MobEffectEvent {
        public Applicable(LivingEntity entity, MobEffectInstance effect) { super(entity, effect); }
    }

    public static class Added extends MobEffectEvent {
        private final MobEffectInstance oldEffect;
        private final Entity source;

        public Added(LivingEntity entity, MobEffectInstance oldEffect, MobEffectInstance newEffect, Entity source) {
            super(entity, newEffect);
            this.oldEffect = oldEffect;
            this.source = source;
        }

        public MobEffectInstance getOldEffectInstance() { return oldEffect; }
        public Entity getEffectSource() { return source; }
    }

    /**
     * Remove here is built only from an effect instance and has no effect getter, unlike Forge's,
     * which can also be built from the effect type.
     */
    @Cancelable
    public static class Remove extends MobEffectEvent {
        public Remove(LivingEntity entity, MobEffectInstance effect) { super(entity, effect); }
    }

    public static class Expired extends MobEffectEvent {
        public Expired(LivingEntity entity, MobEffectInstance effect) { super(entity, effect); }
    }
}
