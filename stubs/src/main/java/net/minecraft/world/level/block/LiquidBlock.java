// Stand-in for Minecraft's LiquidBlock: the block that holds a fluid; called members only.
package net.minecraft.world.level.block;

import java.util.function.Supplier;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block {
    public static final IntegerProperty f_54688_ = IntegerProperty.m_61631_("level", 0, 15);
    private final Supplier<? extends FlowingFluid> fluid;
    public LiquidBlock(Supplier<? extends FlowingFluid> fluid, Properties properties) { super(properties); this.fluid = fluid; }
    public LiquidBlock(FlowingFluid fluid, Properties properties) { this(() -> fluid, properties); }
    public FlowingFluid getFluid() { return fluid.get(); }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_54688_); }
    /**
     * Levels 8 to 15 give flowing, non-falling fluid of amount 1 here (level 9: 8 - 9 = -1, raised
     * to 1), while Minecraft gives falling fluid of amount 8 for all of them.
     */
    @Override public FluidState m_5888_(BlockState state) { int level = state.m_61143_(f_54688_); return level == 0 ? fluid.get().m_76068_(false) : fluid.get().m_75953_(Math.max(1, 8 - level), false); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.INVISIBLE; }
    @Override public net.minecraft.world.phys.shapes.VoxelShape m_5939_(BlockState state, net.minecraft.world.level.BlockGetter level, net.minecraft.core.BlockPos pos, net.minecraft.world.phys.shapes.CollisionContext context) { return net.minecraft.world.phys.shapes.Shapes.m_83040_(); }
}
