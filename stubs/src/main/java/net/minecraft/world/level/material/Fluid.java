// Stand-in for Minecraft's Fluid: a fluid type with its states; called members only.
package net.minecraft.world.level.material;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Fluid {
    public abstract Item m_6859_();
    public boolean m_6212_(Fluid other) { return other == this; }
    /** is(tag): whether the fluid's tag holds it. */
    public boolean m_205067_(net.minecraft.tags.TagKey<Fluid> tag) { return net.minecraftforge.registries.ForgeRegistries.FLUIDS.tags().getTag(tag).contains(this); }
    /** The state of this fluid: a source or a flow of the given amount. */
    public FluidState m_76145_() { return new FluidState(this, 8, true); }
    protected abstract BlockState m_5804_(FluidState state);
    public boolean m_7444_(FluidState state) { return state.m_76170_(); }
    public int m_7430_(FluidState state) { return state.m_76186_(); }
    public net.minecraftforge.fluids.FluidType getFluidType() { return null; }
}
