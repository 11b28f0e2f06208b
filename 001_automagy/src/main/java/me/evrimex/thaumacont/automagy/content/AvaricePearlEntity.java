/*
 * A thrown avarice or miser's pearl. Where it lands, the dropped items within its reach (4 blocks
 * for avarice, 8 for the miser's pearl) are pulled to its thrower, or gathered at the landing
 * spot when no player threw it (a dispenser).
 */
package me.evrimex.thaumacont.automagy.content;

import net.minecraft.core.Position;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;

public final class AvaricePearlEntity extends ThrowableItemProjectile {
    public AvaricePearlEntity(EntityType<? extends AvaricePearlEntity> type, Level level) {
        super(type, level);
    }

    public AvaricePearlEntity(Level level, LivingEntity thrower) {
        super(Content.PEARL_ENTITY.get(), thrower, level);
    }

    public static Projectile dispensed(Level level, Position position, ItemStack stack) {
        AvaricePearlEntity pearl = new AvaricePearlEntity(Content.PEARL_ENTITY.get(), level);
        pearl.m_6034_(position.m_7096_(), position.m_7098_(), position.m_7094_());
        pearl.m_37446_(stack);
        return pearl;
    }

    @Override
    protected Item m_7881_() {
        return Content.AVARICE_PEARL.get();
    }

    public int reach() {
        return m_7846_().m_150930_(Content.MISERS_PEARL.get()) ? 8 : 4;
    }

    @Override
    protected void m_6532_(HitResult hit) {
        super.m_6532_(hit);
        Level level = m_9236_();
        if (level.f_46443_) return;
        var target = m_19749_() != null ? m_19749_().m_20182_() : hit.m_82450_();
        for (ItemEntity item : level.m_45976_(ItemEntity.class, new AABB(hit.m_82450_(), hit.m_82450_()).m_82400_(reach()))) {
            item.m_6034_(target.f_82479_, target.f_82480_, target.f_82481_);
            item.m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
        }
        m_146870_();
    }
}
