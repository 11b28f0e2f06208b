/*
 * Flux gas: a finite fluid that rises, and that taints living things standing in it.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class FluxGasBlock extends FiniteFluidBlock {
    /**
     * Light is (quanta - 1) * 7 / 8 in integer maths: 8 quanta give 6 and 1 quantum gives 0.
     */
    public FluxGasBlock() { super(TCFluids.GAS, BlockBehaviour.Properties.m_284310_().m_60953_(state -> (state.m_61143_(QUANTA) - 1) * 7 / 8).m_222994_()); }

    @Override public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // The effect is applied only when it is absent, so standing in the gas does not refresh it
        // each tick; it lasts its 100 ticks before it can be given again.
        if (!level.f_46443_ && entity instanceof LivingEntity living && !living.m_21023_(TCEffects.FLUX_TAINT.get()))
            living.m_7292_(new MobEffectInstance(TCEffects.FLUX_TAINT.get(), 100, 0));
    }
}
