/*
 * The umbral bush: a shadowy plant one walks through, that blinds whatever stands in it.
 */
package me.evrimex.thaumacont.forbidden;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Only the f_19610_ effect on entities inside the block sets this apart from a plain block.
 */
public class UmbralBush extends Block {
    public UmbralBush() {
        super(BlockBehaviour.Properties.m_284310_().m_60966_().m_60910_());
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Each call, made only when f_46443_ is false, reapplies f_19610_ for 60 ticks. A living
        // entity that stays in the bush keeps being renewed.
        if (!level.f_46443_ && entity instanceof LivingEntity living) living.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 0));
    }
}
