/*
 * A portable aura node: an aura node in a jar-like block that can be picked up and set down again,
 * holding its node's block entity.
 */
package me.evrimex.thaumacont.emt.energy;

import me.evrimex.thaumacont.base.content.AuraNodeBlock;
import me.evrimex.thaumacont.emt.ElectroMagicTools;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class PortableNodeBlock extends AuraNodeBlock {
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new PortableNodeEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return m_152132_(type, ElectroMagicTools.PORTABLE_NODE_BE.get(), (world, pos, block, node) -> node.tick());
    }
}
