/*
 * The energy ball of the energy ball focus: a shot that flies without gravity and hurts the first
 * creature it hits by the configured damage, then is gone; it also ends on a block.
 */
package me.evrimex.thaumacont.emt.focus;

import me.evrimex.thaumacont.emt.ElectroMagicTools;
import me.evrimex.thaumacont.emt.energy.EmtFocusConfig;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

public class EnergyBallEntity extends ThrowableProjectile {
    public EnergyBallEntity(EntityType<EnergyBallEntity> type, Level level) {
        super(type, level);
    }

    public EnergyBallEntity(Level level, LivingEntity shooter) {
        super(ElectroMagicTools.ENERGY_BALL_ENTITY.get(), shooter, level);
    }

    @Override protected float m_7139_() { return 0F; }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        hit.m_82443_().m_6469_(m_269291_().m_269104_(this, m_19749_()), EmtFocusConfig.ENERGY_BALL_DAMAGE.get().floatValue());
        m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult hit) {
        m_146870_();
    }

    @Override protected void m_8097_() {}
}
