// Stand-in for Minecraft's SmallFireball: sets entities it hits on fire and burns for 5 damage.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class SmallFireball extends AbstractHurtingProjectile {
    public static final EntityType<SmallFireball> TYPE = EntityType.Builder.<SmallFireball>m_20704_(SmallFireball::new, net.minecraft.world.entity.MobCategory.MISC)
            .m_20699_(0.3125F, 0.3125F).m_20712_("minecraft:small_fireball");

    public SmallFireball(EntityType<? extends SmallFireball> type, Level level) { super(type, level); }

    public SmallFireball(Level level, LivingEntity shooter, double dx, double dy, double dz) { super(TYPE, shooter, dx, dy, dz, level); }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        if (m_9236_().f_46443_) return;
        var target = hit.m_82443_();
        target.m_20254_(5);
        // Unlike Minecraft, a hurt that fails does not restore the target's earlier fire time
        // here.
        target.m_6469_(m_269291_().m_269390_(this, m_19749_()), 5.0F);
    }

    @Override
    protected void m_6532_(HitResult hit) {
        super.m_6532_(hit);
        if (!m_9236_().f_46443_) m_146870_();
    }
}
