/*
 * The slash straw: a practice dummy to cut at. It has no AI and does not despawn; it takes hits
 * (and their knockback-free flinch) but is healed back to full after each, so it stands until a
 * sneaking player strikes it, which removes it.
 */
package me.evrimex.thaumacont.heartwork.content;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class StrawEntity extends Mob {
    public StrawEntity(EntityType<? extends StrawEntity> type, Level level) {
        super(type, level);
        m_21557_(true);
        m_21530_();
    }

    public static AttributeSupplier.Builder attributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 40.0D).m_22268_(Attributes.f_22278_, 1.0D);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (source.m_7639_() instanceof Player player && player.m_6144_()) {
            m_146870_();
            return true;
        }
        boolean hurt = super.m_6469_(source, Math.min(amount, m_21223_() - 1));
        m_21153_(m_21233_());
        return hurt;
    }
}
