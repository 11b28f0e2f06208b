/*
 * A growing node in a jar. A wand releases it as a growing node again; broken, the jar keeps the
 * node in its item.
 */
package me.evrimex.thaumacont.gadomancy.node;

import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.NodeJarBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Ties a growing-node jar to its block entity at three points. A wand click releases the node,
 * placing the item restores the stored node, and breaking the jar outside creative mode drops an
 * item carrying it.
 */
public class ExtendedNodeJarBlock extends NodeJarBlock {
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new ExtendedNodeJarEntity(pos, state); }
    /**
     * Anything other than a casting wand, or a missing jar entity, passes so other interactions
     * can run. The release itself happens only on the server; the client just reports success.
     */
    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!(player.m_21120_(hand).m_41720_() instanceof CastingWandItem) || !(level.m_7702_(pos) instanceof ExtendedNodeJarEntity jar)) return InteractionResult.PASS;
        if (!level.f_46443_) jar.release();
        return InteractionResult.m_19078_(level.f_46443_);
    }
    /**
     * Items without a tag leave the jar with its default empty contents and zero growth.
     */
    @Override public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        if (stack.m_41782_() && level.m_7702_(pos) instanceof ExtendedNodeJarEntity jar) jar.m_142466_(stack.m_41783_().m_128469_("NodeJar"));
    }
    /**
     * Creative players get no drop, and the parent's break handling runs in every case.
     */
    @Override public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        if (!level.f_46443_ && !player.m_7500_() && level.m_7702_(pos) instanceof ExtendedNodeJarEntity jar) {
            ItemStack stack = new ItemStack(this);
            // Stores the whole saved entity, contents and "GadomancyGrowth" alike, under
            // "NodeJar", the same key placement reads back.
            stack.m_41784_().m_128365_("NodeJar", jar.m_187482_());
            Block.m_49840_(level, pos, stack);
        }
        super.m_5707_(level, pos, state, player);
    }
}
