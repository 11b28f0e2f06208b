/*
 * Tags entities spawned during or by an autocaster's cast with the turret's UUID and its owner's
 * UUID, then uses those tags in event handlers to cancel damage, projectile hits, retargeting and
 * harmful effects aimed at entities the turret or its owner must not hit. Attribution comes either
 * from AutocasterCombat's thread-local during a cast or from the stored persistent-data tags
 * afterwards.
 */
package me.evrimex.thaumacont.futures.autocaster;

import me.evrimex.thaumacont.base.api.wands.WandActors;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Tags projectiles and mobs spawned by an autocaster with its ownership and blocks damage,
 * targeting and harmful effects against entities the autocaster may not attack.
 */
@Mod.EventBusSubscriber(modid = "thaumacont_futures")
public final class AutocasterEffects {
    private static final String CASTER = "thaumacont_futures:autocaster";
    private static final String OWNER = "thaumacont_futures:autocaster_owner";

    public static boolean belongsTo(Entity entity, AutocasterEntity turret) {
        return entity.getPersistentData().m_128403_(CASTER)
                && entity.getPersistentData().m_128342_(CASTER).equals(turret.m_20148_());
    }

    /**
     * First resolves bound actors through WandActors, so the fake caster maps back to its turret.
     * Otherwise it looks up the tagged turret UUID in the entity's ServerLevel, and it returns
     * null when there is no tag or the UUID no longer finds an AutocasterEntity.
     */
    private static AutocasterEntity caster(Entity entity) {
        entity = WandActors.resolve(entity);
        if (entity instanceof AutocasterEntity turret) return turret;
        return entity != null && entity.m_9236_() instanceof ServerLevel level
                && entity.getPersistentData().m_128403_(CASTER)
                && level.m_8791_(entity.getPersistentData().m_128342_(CASTER)) instanceof AutocasterEntity turret ? turret : null;
    }

    /**
     * Turret-linked sources defer to the turret's m_6779_ check. Other sources are denied only
     * when their owner tag equals the target's UUID or the UUID of the target's owner, and a null
     * source is never denied.
     */
    private static boolean denied(Entity source, LivingEntity target) {
        AutocasterEntity turret = caster(source);
        if (turret != null) return !turret.m_6779_(target);
        if (source == null) return false;
        CompoundTag data = source.getPersistentData();
        return data.m_128403_(OWNER) && (data.m_128342_(OWNER).equals(target.m_20148_())
                || target instanceof OwnableEntity owned && data.m_128342_(OWNER).equals(owned.m_21805_()));
    }

    @SubscribeEvent
    public static void spawned(EntityJoinLevelEvent event) {
        // Skips client-side joins. Attribution comes from the active cast, or from a projectile
        // whose owner resolves to a turret, in which case that turret becomes the projectile's
        // owner.
        if (event.getLevel().f_46443_) return;
        Entity entity = event.getEntity();
        AutocasterEntity known = AutocasterCombat.casting();
        if (entity instanceof Projectile projectile) {
            AutocasterEntity direct = caster(projectile.m_19749_());
            if (direct != null) { known = direct; projectile.m_5602_(known); }
        }
        // Only projectiles and mobs other than the turret are tagged. Spawned mobs also get the
        // turret's current m_5448_ as their target.
        if (known != null && (entity instanceof Projectile || entity instanceof net.minecraft.world.entity.Mob) && entity != known) {
            entity.getPersistentData().m_128362_(CASTER, known.m_20148_());
            if (known.m_21805_() != null) entity.getPersistentData().m_128362_(OWNER, known.m_21805_());
            if (entity instanceof net.minecraft.world.entity.Mob mob) mob.m_6710_(known.m_5448_());
        }
    }

    /**
     * Runs at HIGH priority and cancels when a running cast hits an entity the turret's check
     * refuses, or when either the causing or the direct entity of the damage is denied.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void damage(LivingAttackEvent event) {
        AutocasterEntity known = AutocasterCombat.casting();
        DamageSource source = event.getSource();
        if (known != null && !known.m_6779_(event.getEntity())
                || denied(source.m_7639_(), event.getEntity()) || denied(source.m_7640_(), event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void impact(ProjectileImpactEvent event) {
        if (event.getRayTraceResult() instanceof EntityHitResult hit && hit.m_82443_() instanceof LivingEntity target
                && (denied(event.getProjectile(), target) || denied(event.getProjectile().m_19749_(), target))) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void target(LivingChangeTargetEvent event) {
        // A denied retarget is cleared to null rather than cancelled, so the mob simply keeps no
        // target.
        if (event.getNewTarget() != null && denied(event.getEntity(), event.getNewTarget())) event.setNewTarget(null);
    }

    @SubscribeEvent
    public static void effect(MobEffectEvent.Applicable event) {
        // This gate applies only during an active cast and only to harmful effects. Beneficial or
        // neutral effects always pass.
        AutocasterEntity known = AutocasterCombat.casting();
        if (known != null && !known.m_6779_(event.getEntity())
                && event.getEffectInstance().m_19544_().m_19483_() == MobEffectCategory.HARMFUL) event.setResult(Event.Result.DENY);
    }

    private AutocasterEffects() {}
}
