/*
 * Alchemite, an alchemical explosive: a redstone signal, or flint and steel, primes it.
 */
package me.evrimex.thaumacont.horizons.alchemy;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Both triggers go through prime, and only on the server. The client side of a use only reports
 * success.
 */
public final class AlchemiteBlock extends Block {
    public AlchemiteBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60978_(0.0F).m_60918_(SoundType.f_56740_));
    }

    /** Swaps the block for primed alchemite. */
    public static AlchemiteEntity prime(Level level, BlockPos pos) {
        // The block is removed first, so a later neighbour update at this position no longer
        // reaches this block and cannot prime it a second time.
        level.m_7471_(pos, false);
        // The entity is centred on x and z and sits at the bottom of the block space.
        AlchemiteEntity primed = new AlchemiteEntity(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        level.m_7967_(primed);
        return primed;
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighbour, BlockPos from, boolean moving) {
        // This runs on the server only, and only while the position receives redstone power.
        if (!level.f_46443_ && level.m_276867_(pos)) prime(level, pos);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Any other held item passes, so ordinary use of that item goes ahead.
        if (!player.m_21120_(hand).m_150930_(Items.f_41978_)) return InteractionResult.PASS;
        if (!level.f_46443_) prime(level, pos);
        // The result counts as success on the client and as consumed on the server.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
