/*
 * A dart shot by a guard golem's dart launcher. It flies with gravity and strikes for the damage
 * the golem gave it (2 by default), then breaks.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Fired by a shooter with the damage it was given, the dart flies under its own light gravity,
 * hurts any entity it meets by that damage and is then removed on the server. The damage survives
 * saving and reloading under "Damage".
 */
public class GolemDartEntity extends ThrowableProjectile {
    /**
     * Kept at 2 when the dart is made from its entity type alone, until loading replaces it.
     */
    private float damage = 2.0F;

    public GolemDartEntity(EntityType<? extends GolemDartEntity> type, Level level) {
        super(type, level);
    }

    public GolemDartEntity(Level level, LivingEntity shooter, float damage) {
        super(TCEntities.GOLEM_DART.get(), shooter, level);
        this.damage = damage;
    }

    @Override
    protected float m_7139_() {
        // Pulled down by this much speed each tick, so a dart drops slowly over a long flight.
        return 0.05F;
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_5790_(EntityHitResult hit) {
        // The damage source names the dart and its shooter.
        hit.m_82443_().m_6469_(m_269291_().m_269390_(this, m_19749_()), damage);
    }

    @Override
    protected void m_6532_(HitResult hit) {
        super.m_6532_(hit);
        // The parent call comes first, so an entity hit is dealt before the dart is removed.
        if (!m_9236_().f_46443_) m_146870_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Damage", damage);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag without "Damage" leaves the dart doing 0 damage.
        damage = tag.m_128457_("Damage");
    }
}
