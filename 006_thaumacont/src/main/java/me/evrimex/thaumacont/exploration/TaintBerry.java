/*
 * The taint berry: a little food that draws the taint out of its eater, clearing the flux taint,
 * and leaves them in withdrawal for thirty seconds.
 */
package me.evrimex.thaumacont.exploration;

import me.evrimex.thaumacont.base.content.TCEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class TaintBerry extends Item {
    public TaintBerry() {
        super(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(2).m_38758_(0.2F).m_38765_().m_38767_()));
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity eater) {
        if (!level.f_46443_) {
            eater.m_21195_(TCEffects.FLUX_TAINT.get());
            eater.m_7292_(new MobEffectInstance(ExplorationMod.WITHDRAWAL.get(), 600, 0));
        }
        return super.m_5922_(stack, level, eater);
    }
}
