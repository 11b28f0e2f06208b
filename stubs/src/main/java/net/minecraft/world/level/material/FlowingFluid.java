// Stand-in for Minecraft's FlowingFluid: a fluid with a source and a flowing form; called members only.
package net.minecraft.world.level.material;

public abstract class FlowingFluid extends Fluid {
    public abstract Fluid m_5615_();
    public abstract Fluid m_5613_();
    public FluidState m_76068_(boolean falling) { return new FluidState(this, 8, true); }
    public FluidState m_75953_(int amount, boolean falling) { return new FluidState(this, amount, false); }
}
