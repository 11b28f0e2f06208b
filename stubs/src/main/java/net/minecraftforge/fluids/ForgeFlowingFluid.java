// Stand-in for Forge's ForgeFlowingFluid: a mod fluid joined to its type, bucket and block; called members only.
package net.minecraftforge.fluids;

import java.util.function.Supplier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public abstract class ForgeFlowingFluid extends FlowingFluid {
    private final Supplier<? extends FluidType> type;
    private final Supplier<? extends Fluid> still, flowing;
    private final Supplier<? extends Item> bucket;
    private final Supplier<? extends LiquidBlock> block;
    protected final int slopeFindDistance, tickRate;

    protected ForgeFlowingFluid(Properties properties) {
        type = properties.type; still = properties.still; flowing = properties.flowing; bucket = properties.bucket; block = properties.block;
        slopeFindDistance = properties.slopeFindDistance; tickRate = properties.tickRate;
    }
    @Override public FluidType getFluidType() { return type.get(); }
    @Override public Fluid m_5615_() { return flowing.get(); }
    @Override public Fluid m_5613_() { return still.get(); }
    @Override public Item m_6859_() { return bucket == null ? Items.f_41852_ : bucket.get(); }
    @Override protected BlockState m_5804_(FluidState state) {
        return block == null ? Blocks.f_50016_.m_49966_() : block.get().m_49966_().m_61124_(LiquidBlock.f_54688_, state.m_76170_() ? 0 : Math.max(0, 8 - state.m_76186_()));
    }
    @Override public boolean m_6212_(Fluid other) { return other == still.get() || other == flowing.get(); }

    /**
     * Flowing and Source add nothing here. In Forge, Source reports itself as a source of full
     * amount, and Flowing adds the level property to its states and reads its amount from it.
     */
    public static class Flowing extends ForgeFlowingFluid {
        public Flowing(Properties properties) { super(properties); }
    }
    public static class Source extends ForgeFlowingFluid {
        public Source(Properties properties) { super(properties); }
    }
    public static class Properties {
        private final Supplier<? extends FluidType> type; private final Supplier<? extends Fluid> still, flowing;
        private Supplier<? extends Item> bucket; private Supplier<? extends LiquidBlock> block;
        private int slopeFindDistance = 4, tickRate = 5;
        public Properties(Supplier<? extends FluidType> type, Supplier<? extends Fluid> still, Supplier<? extends Fluid> flowing) { this.type = type; this.still = still; this.flowing = flowing; }
        public Properties bucket(Supplier<? extends Item> bucket) { this.bucket = bucket; return this; }
        public Properties block(Supplier<? extends LiquidBlock> block) { this.block = block; return this; }
        public Properties slopeFindDistance(int v) { slopeFindDistance = v; return this; }
        public Properties tickRate(int v) { tickRate = v; return this; }
        /**
         * This and explosionResistance discard their values here. Forge keeps them for the fluid's
         * drop-off and explosion resistance.
         */
        public Properties levelDecreasePerBlock(int v) { return this; }
        public Properties explosionResistance(float v) { return this; }
    }
}
