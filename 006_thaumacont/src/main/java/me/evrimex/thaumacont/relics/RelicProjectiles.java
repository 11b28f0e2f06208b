/*
 * The projectiles the relics cast. A bolt flies straight without gravity; what it hits takes its
 * direct damage as magic from its caster, and where it lands every other living thing within
 * three blocks takes its impact damage. A thunderpeal bolt also calls down a lightning flash.
 */
package me.evrimex.thaumacont.relics;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class RelicProjectiles {
    /**
     * Holds the bolt's entity type; BOLT.get() works only after this register has been attached
     * and its registry event has run, so every caller of the casting constructor depends on that
     * order.
     */
    public static final DeferredRegister<EntityType<?>> TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, ForgottenRelics.ID);
    /**
     * The builder lambda runs lazily, at registration. Bolt::new matches the (EntityType, Level)
     * constructor, and the size 0.25 by 0.25 and the integers 4 and 10 are passed as they stand.
     */
    public static final RegistryObject<EntityType<Bolt>> BOLT = TYPES.register("bolt",
            () -> EntityType.Builder.<Bolt>m_20704_(Bolt::new, MobCategory.MISC).m_20699_(0.25F, 0.25F)
                    .m_20702_(4).m_20717_(10).m_20712_(ForgottenRelics.ID + ":bolt"));

    private RelicProjectiles() {
    }

    public static class Bolt extends ThrowableProjectile {
        /**
         * Damage to the entity struck directly. A value of 0 or less skips that hit.
         */
        public float direct;
        /**
         * Damage to every other living entity near the landing point. A value of 0 or less skips
         * the whole area pass.
         */
        public float impact;
        /**
         * When true, each landing also spawns one lightning entity at the hit location.
         */
        public boolean thunder;

        /**
         * Used by the entity type's factory. direct, impact and thunder stay 0, 0 and false until
         * m_7378_ reads them back.
         */
        public Bolt(EntityType<? extends Bolt> type, Level level) {
            super(type, level);
        }

        /**
         * The caster is passed to the superclass as owner, and its m_9236_ level is the one the
         * bolt enters.
         */
        public Bolt(LivingEntity caster, float direct, float impact, boolean thunder) {
            super(BOLT.get(), caster, caster.m_9236_());
            this.direct = direct;
            this.impact = impact;
            this.thunder = thunder;
        }

        @Override
        protected float m_7139_() {
            return 0.0F;
        }

        @Override
        protected void m_6532_(HitResult hit) {
            super.m_6532_(hit);
            // Returns when the level's f_46443_ flag is set. Only the other side deals damage,
            // spawns lightning and discards the bolt.
            if (m_9236_().f_46443_) return;
            // One source serves both the direct and the area damage, so both name the owner
            // m_19749_.
            var source = m_269291_().m_269104_(this, m_19749_());
            // struck stays null for a block hit, which leaves only the area pass.
            var struck = hit instanceof EntityHitResult entityHit ? entityHit.m_82443_() : null;
            if (struck != null && direct > 0.0F) struck.m_6469_(source, direct);
            if (impact > 0.0F) {
                // The box grows by 3.0 on every side, so it is a box rather than a sphere.
                for (LivingEntity victim : m_9236_().m_45976_(LivingEntity.class, m_20191_().m_82400_(3.0))) {
                    // Skipping struck stops it from being hit twice. With direct 12 and impact 8,
                    // the struck mob takes 12 and its neighbours take 8 each, while the owner
                    // takes nothing.
                    if (victim != m_19749_() && victim != struck) victim.m_6469_(source, impact);
                }
            }
            if (thunder) {
                LightningBolt lightning = EntityType.f_20465_.m_20615_(m_9236_());
                // The lightning entity may be null, and then the thunder step is skipped.
                if (lightning != null) {
                    lightning.m_20874_(true);
                    lightning.m_146884_(hit.m_82450_());
                    m_9236_().m_7967_(lightning);
                }
            }
            // Discards the bolt after its first hit, so each bolt lands at most once.
            m_146870_();
        }

        @Override
        protected void m_8097_() {
        }

        @Override
        protected void m_7378_(CompoundTag tag) {
            super.m_7378_(tag);
            // The keys must match those written in m_7380_.
            direct = tag.m_128457_("direct");
            impact = tag.m_128457_("impact");
            thunder = tag.m_128471_("thunder");
        }

        @Override
        protected void m_7380_(CompoundTag tag) {
            super.m_7380_(tag);
            tag.m_128350_("direct", direct);
            tag.m_128350_("impact", impact);
            tag.m_128379_("thunder", thunder);
        }
    }
}
