// Stand-in for Minecraft's FlowingFluid: a fluid with a source and a flowing form; called members only.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class FlowingFluid extends Fluid {
    protected FlowingFluid() { m_76142_(new FluidState(this, 8, true)); }
    public abstract Fluid m_5615_();
    public abstract Fluid m_5613_();
    public FluidState m_76068_(boolean falling) { return new FluidState(this, 8, true); }
    public FluidState m_75953_(int amount, boolean falling) { return new FluidState(this, amount, false); }
    // The stand-ins' own fluids: each state keeps its amount and source test; they push nothing and are replaced by nothing.
    @Override public boolean m_7444_(FluidState state) { return state.source; }
    @Override public int m_7430_(FluidState state) { return state.amount; }
    @Override public float m_7427_(FluidState state) { return m_7430_(state) / 9f; }
    @Override public float m_6098_(FluidState state, BlockGetter level, BlockPos pos) { return m_7427_(state); }
    @Override public VoxelShape m_7999_(FluidState state, BlockGetter level, BlockPos pos) { return Shapes.m_83048_(0, 0, 0, 1, m_6098_(state, level, pos), 1); }
    @Override protected Vec3 m_7000_(BlockGetter level, BlockPos pos, FluidState state) { return Vec3.f_82478_; }
    @Override protected boolean m_5486_(FluidState state, BlockGetter level, BlockPos pos, Fluid other, Direction direction) { return false; }
    @Override public int m_6718_(LevelReader level) { return 5; }
    @Override protected float m_6752_() { return 100f; }
}
