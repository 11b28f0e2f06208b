/*
 * A loaded syringe shot from an injector: the creature it strikes gets the blood's trait
 * (BloodEffects.inject); it breaks on whatever it hits.
 */
package me.evrimex.thaumacont.horizons.blood;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * InjectorItem hands the projectile its item, and both the hit and the trait come from that item's
 * tag.
 */
public final class SyringeProjectile extends ThrowableItemProjectile {
    public SyringeProjectile(EntityType<? extends SyringeProjectile> type, Level level) {
        super(type, level);
    }

    public SyringeProjectile(LivingEntity shooter, Level level) {
        super(Horizons.SYRINGE_PROJECTILE.get(), shooter, level);
    }

    @Override
    protected Item m_7881_() {
        // This is only the default item. A shot from an injector replaces it with the loaded
        // injection.
        return Horizons.INJECTION.get();
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        if (hit.m_82443_() instanceof LivingEntity target) {
            // The damage source is this projectile, with its owner as the attacker.
            target.m_6469_(m_269291_().m_269390_(this, m_19749_()), 1.0F);
            // An item without an "Entity" tag gives the empty string, which BloodEffects maps to
            // its default trait.
            BloodEffects.inject(target, BloodSampleItem.entity(m_7846_()));
        }
    }

    @Override
    protected void m_6532_(HitResult hit) {
        // Super passes entity hits on to the method above. After that the server removes the
        // projectile for block and entity hits alike.
        super.m_6532_(hit);
        if (!m_9236_().f_46443_) m_146870_();
    }
}
