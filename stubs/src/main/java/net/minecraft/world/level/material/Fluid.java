// Stand-in for Minecraft's Fluid: a fluid type with its states; called members only.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Fluid {
    protected final StateDefinition<Fluid, FluidState> f_76107_;
    private FluidState defaultState;

    protected Fluid() {
        StateDefinition.Builder<Fluid, FluidState> builder = new StateDefinition.Builder<>(this);
        m_7180_(builder);
        f_76107_ = builder.m_61101_(Fluid::m_76145_, FluidState::new);
        m_76142_(f_76107_.m_61090_());
    }
    protected void m_7180_(StateDefinition.Builder<Fluid, FluidState> builder) { }
    protected final void m_76142_(FluidState state) { defaultState = state; }
    public StateDefinition<Fluid, FluidState> m_76144_() { return f_76107_; }
    public abstract Item m_6859_();
    public boolean m_6212_(Fluid other) { return other == this; }
    /** is(tag): whether the fluid's tag holds it. */
    public boolean m_205067_(net.minecraft.tags.TagKey<Fluid> tag) { return net.minecraftforge.registries.ForgeRegistries.FLUIDS.tags().getTag(tag).contains(this); }
    /** The fluid's default state, as m_76142_ set it. */
    public final FluidState m_76145_() { return defaultState; }
    protected abstract boolean m_5486_(FluidState state, BlockGetter level, BlockPos pos, Fluid other, Direction direction);
    protected abstract Vec3 m_7000_(BlockGetter level, BlockPos pos, FluidState state);
    public abstract int m_6718_(LevelReader level);
    protected abstract float m_6752_();
    protected abstract BlockState m_5804_(FluidState state);
    public abstract boolean m_7444_(FluidState state);
    public abstract int m_7430_(FluidState state);
    public abstract float m_6098_(FluidState state, BlockGetter level, BlockPos pos);
    public abstract float m_7427_(FluidState state);
    public abstract VoxelShape m_7999_(FluidState state, BlockGetter level, BlockPos pos);
    /**
     * Null in this stub for any fluid that does not override it, unlike Forge, which gives the
     * vanilla fluids' types and throws for others.
     */
    public net.minecraftforge.fluids.FluidType getFluidType() { return null; }
}
