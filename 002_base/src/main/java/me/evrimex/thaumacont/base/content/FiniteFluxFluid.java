/*
 * A finite fluid (flux gas, flux goo, liquid death): it exists only as quanta held by its block,
 * never as endless sources, and its state's amount is the block's quanta. The fluid type gives its
 * density, which decides whether the block rises or sinks.
 */
package me.evrimex.thaumacont.base.content;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.fluids.FluidType;

public class FiniteFluxFluid extends Fluid {
    private final Supplier<? extends FluidType> type;
    private final Supplier<? extends FiniteFluidBlock> block;
    private final int quanta;

    public FiniteFluxFluid(Supplier<? extends FluidType> type, Supplier<? extends FiniteFluidBlock> block, int quanta) { this.type = type; this.block = block; this.quanta = quanta; }

    /** The most quanta one block of this fluid holds. */
    public int quanta() { return quanta; }
    public FluidState state(int amount) { return new FluidState(this, Math.max(1, Math.min(quanta, amount)), amount >= quanta); }
    @Override public FluidState m_76145_() { return state(quanta); }
    @Override public FluidType getFluidType() { return type.get(); }
    @Override public Item m_6859_() { return Items.f_41852_; }
    @Override protected BlockState m_5804_(FluidState state) { return block.get().m_49966_().m_61124_(FiniteFluidBlock.QUANTA, Math.max(1, Math.min(FiniteFluidBlock.MAX, state.m_76186_()))); }
}
