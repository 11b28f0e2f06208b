/*
 * The remote jar: a jar whose essentia is shared with every remote jar bound to the same network.
 * Placed from its item, it takes the item's network, contents and label.
 */
package me.evrimex.thaumacont.gadomancy.automation;

import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class RemoteJarBlock extends StickyJarBlock {
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new RemoteJarEntity(pos, state); }
    @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return level.f_46443_ ? null : m_152132_(type, Gadomancy.REMOTE_JAR_BE.get(), (world, pos, block, jar) -> jar.tick());
    }
    @Override public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        if (!level.f_46443_ && level.m_7702_(pos) instanceof RemoteJarEntity jar) jar.readItem(stack);
    }
}
