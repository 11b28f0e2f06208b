/*
 * The synthetic node's block: its entity is seeded when set down and ticks as an aura node.
 */
package me.evrimex.thaumacont.horizons.node;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Builds the node block with strength 2 and resistance 6, no occlusion and light level 10, and
 * ticks its entity with node.tick on both sides.
 */
public final class SyntheticNodeBlock extends NodeDeviceBlock<SyntheticNodeEntity> {
    public SyntheticNodeBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 6.0F).m_60955_().m_60953_(state -> 10),
                () -> Horizons.SYNTHETIC_NODE_ENTITY.get(), (level, pos, state, node) -> node.tick());
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // Seeding runs only on the server and only when the entity at pos is a synthetic node.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof SyntheticNodeEntity node) node.seed();
    }
}
