/*
 * The portable node's block entity: an aura node of its own type, which works as any other.
 */
package me.evrimex.thaumacont.emt.energy;

import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;
import me.evrimex.thaumacont.emt.ElectroMagicTools;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class PortableNodeEntity extends AuraNodeBlockEntity {
    public PortableNodeEntity(BlockPos pos, BlockState state) {
        super(ElectroMagicTools.PORTABLE_NODE_BE.get(), pos, state);
    }
}
