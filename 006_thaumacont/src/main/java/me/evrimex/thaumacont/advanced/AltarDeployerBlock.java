/*
 * Lets a player who passes the m_150110_().f_35937_ check and holds a CastingWandItem build a
 * complete infusion layout around the clicked block in one use. Every target position and its
 * state go into one ordered map first. The whole build is rejected if any target fails. Only then
 * are the blocks placed, and the new matrix is asked to activate.
 */
package me.evrimex.thaumacont.advanced;

import java.util.LinkedHashMap;
import java.util.Map;

import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.InfusionMatrixBlockEntity;
import me.evrimex.thaumacont.base.content.TCArcane;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class AltarDeployerBlock extends Block {
    public AltarDeployerBlock() { super(BlockBehaviour.Properties.m_284310_().m_60978_(2.0f)); }
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Any failed precondition passes the interaction on without changes, so ordinary use of
        // the block is unaffected.
        if (!player.m_150110_().f_35937_ || !(player.m_21120_(hand).m_41720_() instanceof CastingWandItem) || !ATConfig.enabled("altar_deployer")) return InteractionResult.PASS;
        // LinkedHashMap keeps placement order with the clicked block first and would collapse a
        // repeated position to its last state.
        Map<BlockPos, BlockState> structure = new LinkedHashMap<>();
        structure.put(pos, TCArcane.ARCANE_PEDESTAL.get().m_49966_());
        // Twelve pedestals on the clicked block's level in pairs, e.g. {-4,-1} and {-4,1} sit four
        // blocks toward negative x.
        for (int[] p : new int[][]{{-4,-1},{-4,1},{4,-1},{4,1},{-1,4},{1,4},{-1,-4},{1,-4},{3,-3},{3,3},{-3,-3},{-3,3}}) structure.put(pos.m_7918_(p[0], 0, p[1]), TCArcane.ARCANE_PEDESTAL.get().m_49966_());
        // Four pillars on the diagonals next to the centre, each with its top one block higher.
        for (int x : new int[]{-1, 1}) for (int z : new int[]{-1, 1}) { structure.put(pos.m_7918_(x, 0, z), TCArcane.INFUSION_PILLAR.get().m_49966_()); structure.put(pos.m_7918_(x, 1, z), TCArcane.INFUSION_PILLAR_TOP.get().m_49966_()); }
        structure.put(pos.m_6630_(2), TCArcane.INFUSION_MATRIX.get().m_49966_());
        // A 17 by 17 layer of candle(0) two blocks below, 289 positions, so with the 22 above the
        // map holds 311 entries.
        for (int x = -8; x <= 8; x++) for (int z = -8; z <= 8; z++) structure.put(pos.m_7918_(x, -2, z), TCArcane.candle(0).m_49966_());
        // Every target must be loaded, editable by the player and free (replaceable, no block entity), except the clicked block itself
        for (BlockPos p : structure.keySet()) if (!level.m_46805_(p) || !level.m_7966_(player, p) || !player.m_36204_(p, hit.m_82434_(), player.m_21120_(hand)) || !p.equals(pos) && (!level.m_8055_(p).m_247087_() || level.m_7702_(p) != null)) return InteractionResult.FAIL;
        // Placement runs only when level.f_46443_ is false. The matrix at pos two up is activated
        // only if its own validLocation() accepts the finished layout.
        if (!level.f_46443_) { structure.forEach(level::m_46597_); if (level.m_7702_(pos.m_6630_(2)) instanceof InfusionMatrixBlockEntity matrix && matrix.validLocation()) matrix.activate(); }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
