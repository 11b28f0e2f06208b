/*
 * The block of a finite fluid. It holds 1 to 8 quanta and moves them on its scheduled ticks: a
 * light fluid (negative density) rises half its quanta at a time, so a released gas spreads out,
 * and a heavy one sinks whole, into air or into a less full block of itself; what cannot move that
 * way evens out with its horizontal neighbours. Entities pass through it, and picks pass it by.
 */
package me.evrimex.thaumacont.base.content;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class FiniteFluidBlock extends Block {
    public static final int MAX = 8;
    public static final IntegerProperty QUANTA = IntegerProperty.m_61631_("quanta", 1, MAX);
    private final Supplier<? extends FiniteFluxFluid> fluid;

    public FiniteFluidBlock(Supplier<? extends FiniteFluxFluid> fluid, Properties properties) {
        super(properties.m_60910_().m_60977_());
        this.fluid = fluid;
        m_49959_(m_49966_().m_61124_(QUANTA, MAX));
    }
    public FiniteFluxFluid fluid() { return fluid.get(); }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(QUANTA); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.INVISIBLE; }
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.m_83040_(); }
    @Override public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.m_83040_(); }
    @Override public FluidState m_5888_(BlockState state) { return fluid.get().state(state.m_61143_(QUANTA)); }
    @Override public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) { level.m_186460_(pos, this, 5); }
    @Override public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighbour, BlockPos from, boolean moving) { level.m_186460_(pos, this, 5); }

    @Override public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int quanta = state.m_61143_(QUANTA);
        Direction vertical = fluid.get().getFluidType() != null && fluid.get().getFluidType().getDensity() < 0 ? Direction.UP : Direction.DOWN;
        quanta -= flowInto(level, pos.m_121945_(vertical), vertical == Direction.UP ? (quanta + 1) / 2 : quanta);
        if (quanta > 1) for (Direction side : Direction.Plane.HORIZONTAL) {
            BlockState there = level.m_8055_(pos.m_121945_(side));
            int theirs = there.m_60713_(this) ? there.m_61143_(QUANTA) : there.m_60795_() ? 0 : -1;
            if (theirs >= 0 && quanta - theirs > 1) quanta -= flowInto(level, pos.m_121945_(side), (quanta - theirs) / 2);
            if (quanta <= 1) break;
        }
        if (quanta != state.m_61143_(QUANTA)) {
            level.m_7731_(pos, quanta > 0 ? state.m_61124_(QUANTA, quanta) : net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 3);
            level.m_186460_(pos, this, 5);
        }
    }

    /** Moves up to amount quanta into target (air or a less full block of this fluid); returns how many moved. */
    private int flowInto(ServerLevel level, BlockPos target, int amount) {
        BlockState there = level.m_8055_(target);
        int theirs = there.m_60713_(this) ? there.m_61143_(QUANTA) : there.m_60795_() ? 0 : -1;
        int moved = theirs < 0 ? 0 : Math.min(amount, MAX - theirs);
        if (moved > 0) level.m_7731_(target, m_49966_().m_61124_(QUANTA, theirs + moved), 3);
        return moved;
    }
}
