/*
 * A drive: a slash that flies straight on from where it was loosed, striking each living thing
 * it passes (its owner aside) once for DAMAGE, and fading after LIFE ticks. The summoned sword
 * and the cut are drives that behave a little differently (see pierces and moves).
 */
package me.evrimex.thaumacont.heartwork.compat.blade;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class HeartworkDriveEntity extends Projectile {
    public static final float DAMAGE = 6.0F;
    public static final int LIFE = 20;
    private final Set<UUID> struck = new HashSet<>();
    private int age;

    public HeartworkDriveEntity(EntityType<? extends HeartworkDriveEntity> type, Level level) {
        super(type, level);
    }

    /** Whether the drive goes on after striking something. */
    protected boolean pierces() {
        return true;
    }

    /** Whether the drive travels. */
    protected boolean moves() {
        return true;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        if (++age > LIFE) {
            m_146870_();
            return;
        }
        if (moves()) m_146884_(m_20182_().m_82549_(m_20184_()));
        for (LivingEntity target : m_9236_().m_6443_(LivingEntity.class, m_20191_(), living -> living != m_19749_() && living.m_6084_() && !struck.contains(living.m_20148_()))) {
            struck.add(target.m_20148_());
            target.m_6469_(m_19749_() instanceof LivingEntity owner ? m_269291_().m_269333_(owner) : m_269291_().m_269425_(), DAMAGE);
            if (!pierces()) {
                m_146870_();
                return;
            }
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Age", age);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        age = tag.m_128451_("Age");
    }
}
