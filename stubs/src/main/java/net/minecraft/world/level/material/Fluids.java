// Stand-in for Minecraft's Fluids: empty, water and lava, each with the fluid type Forge gives it; called members only.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.fluids.FluidType;

public class Fluids {
    private static final FluidType EMPTY_TYPE = new FluidType(FluidType.Properties.create().descriptionId("block.minecraft.air"));
    public static final Fluid f_76191_ = new Fluid() {
        @Override public Item m_6859_() { return Items.f_41852_; }
        @Override public FluidType getFluidType() { return EMPTY_TYPE; }
        @Override protected BlockState m_5804_(FluidState state) { return Blocks.f_50016_.m_49966_(); }
        @Override public boolean m_7444_(FluidState state) { return false; }
        @Override public int m_7430_(FluidState state) { return 0; }
        @Override public float m_7427_(FluidState state) { return 0; }
        @Override public float m_6098_(FluidState state, BlockGetter level, BlockPos pos) { return 0; }
        @Override public VoxelShape m_7999_(FluidState state, BlockGetter level, BlockPos pos) { return Shapes.m_83040_(); }
        @Override protected Vec3 m_7000_(BlockGetter level, BlockPos pos, FluidState state) { return Vec3.f_82478_; }
        @Override protected boolean m_5486_(FluidState state, BlockGetter level, BlockPos pos, Fluid other, Direction direction) { return true; }
        @Override public int m_6718_(LevelReader level) { return 0; }
        @Override protected float m_6752_() { return 0; }
    };
    /**
     * Flowing water and flowing lava are the same objects as water and lava in this stub, unlike
     * Minecraft, which has separate flowing fluids registered under their own names.
     */
    public static final FlowingFluid f_76193_ = new Vanilla("water", FluidType.Properties.create().canConvertToSource(true)), f_76192_ = f_76193_,
        f_76195_ = new Vanilla("lava", FluidType.Properties.create().lightLevel(15).density(3000).viscosity(6000)), f_76194_ = f_76195_;

    static {
        // Registered under minecraft: as the class loads, as the game's bootstrap does, unless the registry is already locked.
        if (!(net.minecraftforge.registries.ForgeRegistries.FLUIDS instanceof net.minecraftforge.registries.ForgeRegistry<Fluid> registry) || !registry.isLocked()) {
            net.minecraftforge.registries.ForgeRegistries.FLUIDS.register("minecraft:empty", f_76191_);
            net.minecraftforge.registries.ForgeRegistries.FLUIDS.register("minecraft:water", f_76193_);
            net.minecraftforge.registries.ForgeRegistries.FLUIDS.register("minecraft:lava", f_76195_);
        }
        // Forge registers the vanilla fluids' types under the same names.
        if (!(net.minecraftforge.registries.ForgeRegistries.FLUID_TYPES.get() instanceof net.minecraftforge.registries.ForgeRegistry<FluidType> types) || !types.isLocked()) {
            net.minecraftforge.registries.ForgeRegistries.FLUID_TYPES.get().register("minecraft:empty", EMPTY_TYPE);
            net.minecraftforge.registries.ForgeRegistries.FLUID_TYPES.get().register("minecraft:water", f_76193_.getFluidType());
            net.minecraftforge.registries.ForgeRegistries.FLUID_TYPES.get().register("minecraft:lava", f_76195_.getFluidType());
        }
    }

    private static final class Vanilla extends FlowingFluid {
        private final String name;
        private final FluidType type;
        Vanilla(String name, FluidType.Properties properties) { this.name = name; this.type = new FluidType(properties.descriptionId("block.minecraft." + name)); }
        @Override public FluidType getFluidType() { return type; }
        /**
         * Both return the fluid itself in this stub, unlike Minecraft, where water and lava each
         * return their distinct flowing and source fluids.
         */
        @Override public Fluid m_5615_() { return this; }
        @Override public Fluid m_5613_() { return this; }
        @Override public Item m_6859_() { return name.equals("water") ? Items.f_42447_ : Items.f_42448_; }
        /**
         * The level ignores falling in this stub, unlike Minecraft, which adds 8 to the level for
         * a falling fluid.
         */
        @Override protected BlockState m_5804_(FluidState state) { return (name.equals("water") ? Blocks.f_49990_ : Blocks.f_49991_).m_49966_().m_61124_(LiquidBlock.f_54688_, state.m_76170_() ? 0 : 8 - state.m_76186_()); }
        @Override public String toString() { return name; }
    }
}
