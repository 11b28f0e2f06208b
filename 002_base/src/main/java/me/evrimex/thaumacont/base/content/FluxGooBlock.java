/*
 * Flux goo: a finite fluid that sinks and clings to whatever wades through it, slowing it the more
 * goo there is.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class FluxGooBlock extends FiniteFluidBlock {
    public FluxGooBlock() { super(TCFluids.GOO, BlockBehaviour.Properties.m_284310_().m_60953_(state -> (state.m_61143_(QUANTA) - 1) * 7 / 8).m_222994_()); }

    @Override public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        double drag = 1 - state.m_61143_(QUANTA) / 16.0;
        entity.m_20256_(entity.m_20184_().m_82542_(drag, 1, drag));
    }
}
