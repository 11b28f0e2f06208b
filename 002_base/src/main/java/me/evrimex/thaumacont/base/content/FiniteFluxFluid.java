/*
 * A finite fluid (flux gas, flux goo, liquid death): it exists only as quanta held by its block,
 * never as endless sources, and its state's amount is the block's quanta. The fluid type gives its
 * density, which decides whether the block rises or sinks.
 */
package me.evrimex.thaumacont.base.content;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.fluids.FluidType;

public class FiniteFluxFluid extends Fluid {
    /**
     * Fetched lazily through suppliers, since the fluid, its type and its block refer to one
     * another.
     */
    private final Supplier<? extends FluidType> type;
    private final Supplier<? extends FiniteFluidBlock> block;
    private final int quanta;

    /**
     * The default fluid state holds the full quanta.
     */
    public FiniteFluxFluid(Supplier<? extends FluidType> type, Supplier<? extends FiniteFluidBlock> block, int quanta) { this.type = type; this.block = block; this.quanta = quanta; m_76142_(m_76144_().m_61090_().m_61124_(FiniteFluidBlock.QUANTA, quanta)); }

    /** The most quanta one block of this fluid holds. */
    public int quanta() { return quanta; }
    /**
     * Clamps to 1 through quanta; with quanta 8, state(0) gives 1 and state(12) gives 8.
     */
    public FluidState state(int amount) { return m_76145_().m_61124_(FiniteFluidBlock.QUANTA, Math.max(1, Math.min(quanta, amount))); }
    @Override protected void m_7180_(StateDefinition.Builder<Fluid, FluidState> builder) { builder.m_61104_(FiniteFluidBlock.QUANTA); }
    @Override public FluidType getFluidType() { return type.get(); }
    @Override public Item m_6859_() { return Items.f_41852_; }
    /**
     * The block form clamps the state's amount to the block property's range of 1 to MAX.
     */
    @Override protected BlockState m_5804_(FluidState state) { return block.get().m_49966_().m_61124_(FiniteFluidBlock.QUANTA, Math.max(1, Math.min(FiniteFluidBlock.MAX, state.m_76186_()))); }
    /**
     * A state counts as a source only when it holds the full quanta.
     */
    @Override public boolean m_7444_(FluidState state) { return state.m_61143_(FiniteFluidBlock.QUANTA) >= quanta; }
    @Override public int m_7430_(FluidState state) { return state.m_61143_(FiniteFluidBlock.QUANTA); }
    /**
     * Height grows by a ninth per quantum, so a full 8 reaches 8/9 of a block.
     */
    @Override public float m_7427_(FluidState state) { return m_7430_(state) / 9f; }
    @Override public float m_6098_(FluidState state, BlockGetter level, BlockPos pos) { return m_7427_(state); }
    @Override public VoxelShape m_7999_(FluidState state, BlockGetter level, BlockPos pos) { return Shapes.m_83040_(); }
    /**
     * A zero flow vector means the fluid never pushes entities.
     */
    @Override protected Vec3 m_7000_(BlockGetter level, BlockPos pos, FluidState state) { return Vec3.f_82478_; }
    /**
     * Other fluids can never replace it.
     */
    @Override protected boolean m_5486_(FluidState state, BlockGetter level, BlockPos pos, Fluid other, Direction direction) { return false; }
    /**
     * A five-tick delay, the same interval the block schedules its own ticks at.
     */
    @Override public int m_6718_(LevelReader level) { return 5; }
    @Override protected float m_6752_() { return 100f; }
}
