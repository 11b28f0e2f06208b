/*
 * The pain collar: its wearer (carrying it is enough) turns hurt into strength; when they are
 * hurt they gain Strength for a few seconds.
 */
package me.evrimex.thaumacont.forbidden;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class PainCollar extends Item {
    public PainCollar() {
        super(new Properties().m_41487_(1));
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (!level.f_46443_ && entity instanceof LivingEntity wearer) strengthen(wearer);
    }

    /** A wearer lately hurt gains Strength, unless they have it already. */
    static void strengthen(LivingEntity wearer) {
        if (wearer.f_20916_ > 0 && !wearer.m_21023_(MobEffects.f_19600_)) wearer.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 100, 0));
    }
}
