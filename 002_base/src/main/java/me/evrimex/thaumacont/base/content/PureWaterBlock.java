/*
 * Purifying water. A player who stands in a still source of it is warded against warp for as long
 * as their permanent warp allows (WarpCleansing.wardDuration), and the source is used up.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class PureWaterBlock extends LiquidBlock {
    public PureWaterBlock() { super(TCFluids.PURE, BlockBehaviour.Properties.m_60926_(Blocks.f_49990_).m_60953_(state -> 5)); }

    @Override public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (level.f_46443_ || !(entity instanceof ServerPlayer player) || state.m_61143_(f_54688_) != 0 || player.m_21023_(TCEffects.WARP_WARD.get())) return;
        int permanent = KnowledgeSavedData.get(player.f_8924_).snapshot(player.m_20148_()).map(k -> k.warp(PlayerKnowledge.WarpKind.PERMANENT)).orElse(0);
        player.m_7292_(new MobEffectInstance(TCEffects.WARP_WARD.get(), WarpCleansing.wardDuration(permanent), 0, true, true));
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }
}
