/*
 * The stabilizer under an aura node; the node reads its lock strength (1, or 2 for the advanced
 * stabilizer) while the stabilizer is unpowered.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class NodeStabilizerBlockEntity extends BlockEntity {
    public NodeStabilizerBlockEntity(BlockPos pos, BlockState state) { super(TCArcane.NODE_STABILIZER_ENTITY.get(), pos, state); }
    public int lockStrength() { return m_58900_().m_60734_() instanceof NodeStabilizerBlock stabilizer && stabilizer.advanced() ? 2 : 1; }
}
