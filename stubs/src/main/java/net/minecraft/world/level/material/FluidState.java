// Stand-in for Minecraft's FluidState: a fluid with its amount (8 for a source); called members only.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    private final Fluid fluid; private final int amount; private final boolean source;
    public FluidState(Fluid fluid, int amount, boolean source) { this.fluid = fluid; this.amount = amount; this.source = source; }
    public Fluid m_76152_() { return fluid; }
    public boolean m_76178_() { return fluid == Fluids.f_76191_; }
    public boolean m_76170_() { return source && !m_76178_(); }
    public int m_76186_() { return m_76178_() ? 0 : amount; }
    public float m_76182_() { return m_76186_() / 9f; }
    public boolean m_192917_(Fluid other) { return fluid == other; }
    /** The block that holds this fluid in the world, air for none. */
    public BlockState m_76188_() { return m_76178_() ? Blocks.f_50016_.m_49966_() : fluid.m_5804_(this); }
    public boolean m_205070_(net.minecraft.tags.TagKey<Fluid> tag) { return false; }
    public net.minecraftforge.fluids.FluidType getFluidType() { return fluid.getFluidType(); }
}
