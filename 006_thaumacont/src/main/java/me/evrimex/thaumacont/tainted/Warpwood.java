/*
 * The warpwood blocks: its log, leaves and sapling, and the nightshade bush, whose touch poisons.
 */
package me.evrimex.thaumacont.tainted;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class Warpwood {
    /**
     * Copies another block's properties, then sets its hardness to 2.5 and its blast resistance to
     * 10.
     */
    public static class Log extends RotatedPillarBlock { public Log() { super(BlockBehaviour.Properties.m_60926_(Blocks.f_49999_).m_60913_(2.5F, 10.0F)); } }
    public static class Leaves extends LeavesBlock { public Leaves() { super(BlockBehaviour.Properties.m_60926_(Blocks.f_50050_)); } }
    /**
     * Walk-through, broken at once and see-through, and built on a plain Block with no behaviour
     * of its own.
     */
    public static class Sapling extends Block { public Sapling() { super(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(0F).m_60955_()); } }

    public static class Nightshade extends Block {
        public Nightshade() { super(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(0F).m_60955_()); }

        @Override
        public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
            // The poison is applied only on the server, so the client adds no copy of its own.
            // Each tick inside renews the 60-tick effect, so it lasts three seconds after the
            // entity steps out.
            if (!level.f_46443_ && entity instanceof LivingEntity living) living.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 60, 0));
        }
    }

    private Warpwood() {}
}
