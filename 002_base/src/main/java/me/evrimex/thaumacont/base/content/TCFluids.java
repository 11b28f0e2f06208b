/*
 * Defines the mod's fluids in two deferred registers: fluid types carry physical settings and
 * client texture hooks, and each fluid refers to its type through a RegistryObject. Flux gas, flux
 * goo and liquid death are FiniteFluxFluid instances tied to blocks from TCArcane. Purifying water
 * is a Forge source and flowing pair linked to a bucket from TCItems and a block from TCCleansing.
 * Because fluids receive suppliers rather than built objects, these cross-references resolve only
 * after register has attached both registers and registration has run.
 */
package me.evrimex.thaumacont.base.content;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.ForgeFlowingFluid;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TCFluids {
    private static final DeferredRegister<FluidType> TYPES = DeferredRegister.create(ForgeRegistries.Keys.FLUID_TYPES, "thaumacontinuum");
    private static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(ForgeRegistries.FLUIDS, "thaumacontinuum");

    /**
     * Gas gets a negative density and goo a positive one, and goo also has the higher viscosity.
     * The last argument is the texture name placed under block/.
     */
    public static final RegistryObject<FluidType> GAS_TYPE = TYPES.register("flux_gas", () -> new FluxType(-4, 2500, "fluxgas"));
    public static final RegistryObject<FiniteFluxFluid> GAS = FLUIDS.register("flux_gas", () -> new FiniteFluxFluid(GAS_TYPE, TCArcane.FLUX_GAS, 8));
    public static final RegistryObject<FluidType> GOO_TYPE = TYPES.register("flux_goo", () -> new FluxType(8, 6000, "fluxgoo"));
    public static final RegistryObject<FiniteFluxFluid> GOO = FLUIDS.register("flux_goo", () -> new FiniteFluxFluid(GOO_TYPE, TCArcane.FLUX_GOO, 8));
    /**
     * Purifying water cannot form new sources. Unlike the flux types, it can be swum and drowned
     * in, and it extinguishes and hydrates.
     */
    public static final RegistryObject<FluidType> PURE_TYPE = TYPES.register("purifying_water", () -> new FluidType(FluidType.Properties.create()
            .descriptionId("block.thaumacontinuum.purifying_water")
            .rarity(Rarity.RARE)
            .density(1000)
            .viscosity(1000)
            .lightLevel(10)
            .canConvertToSource(false)
            .canSwim(true)
            .canDrown(true)
            .canExtinguish(true)
            .canHydrate(true)) {
        @Override
        public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
            consumer.accept(new IClientFluidTypeExtensions() {
                @Override
                public ResourceLocation getStillTexture() {
                    return ResourceLocation.parse("thaumacontinuum:block/fluidpure");
                }

                @Override
                public ResourceLocation getFlowingTexture() {
                    // Flowing and still water draw the same texture; the other fluid types below
                    // do the same.
                    return getStillTexture();
                }
            });
        }
    });
    /**
     * The source and flowing variants each call pureProperties, so both hold the same three
     * suppliers and refer to each other without either having to be constructed first.
     */
    public static final RegistryObject<ForgeFlowingFluid.Source> PURE = FLUIDS.register("purifying_water", () -> new ForgeFlowingFluid.Source(pureProperties()));
    public static final RegistryObject<ForgeFlowingFluid.Flowing> PURE_FLOWING = FLUIDS.register("flowing_purifying_water", () -> new ForgeFlowingFluid.Flowing(pureProperties()));

    /**
     * Builds a fresh Properties on each call. It holds RegistryObjects that are read only later,
     * which is why naming PURE and PURE_FLOWING here works even while one of them is being
     * created.
     */
    private static ForgeFlowingFluid.Properties pureProperties() {
        return new ForgeFlowingFluid.Properties(PURE_TYPE, PURE, PURE_FLOWING)
                .bucket(TCItems.PURE_WATER_BUCKET)
                .block(TCCleansing.PURE_WATER)
                .tickRate(5)
                .slopeFindDistance(4)
                .levelDecreasePerBlock(1);
    }

    /**
     * Liquid death is set up like purifying water but with higher viscosity and lower light. Its
     * fluid is a single FiniteFluxFluid rather than a source and flowing pair.
     */
    public static final RegistryObject<FluidType> DEATH_TYPE = TYPES.register("liquid_death", () -> new FluidType(FluidType.Properties.create()
            .descriptionId("block.thaumacontinuum.liquid_death")
            .density(1000)
            .viscosity(1500)
            .lightLevel(8)
            .rarity(Rarity.RARE)
            .canConvertToSource(false)
            .canSwim(true)
            .canDrown(true)
            .canExtinguish(true)
            .canHydrate(true)) {
        @Override
        public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
            consumer.accept(new IClientFluidTypeExtensions() {
                @Override
                public ResourceLocation getStillTexture() {
                    return ResourceLocation.parse("thaumacontinuum:block/fluiddeath");
                }

                @Override
                public ResourceLocation getFlowingTexture() {
                    return getStillTexture();
                }

                @Override
                public int getTintColor(FluidState state, BlockAndTintGetter level, BlockPos pos) {
                    return 0xFFFFFFFF;
                }
            });
        }
    });
    public static final RegistryObject<FiniteFluxFluid> DEATH = FLUIDS.register("liquid_death", () -> new FiniteFluxFluid(DEATH_TYPE, TCArcane.LIQUID_DEATH, 4));

    /**
     * Shared type for flux gas and goo: it turns off pushing, swimming, drowning, extinguishing,
     * source conversion and hydration. Only density, viscosity and texture differ between
     * instances.
     */
    private static class FluxType extends FluidType {
        private final String texture;

        FluxType(int density, int viscosity, String texture) {
            super(Properties.create().density(density).viscosity(viscosity).lightLevel(7)
                    .canPushEntity(false).canSwim(false).canDrown(false)
                    .canExtinguish(false).canConvertToSource(false).canHydrate(false));
            this.texture = texture;
        }

        /**
         * Left empty, so this type applies no movement to item entities inside the fluid.
         */
        @Override
        public void setItemMovement(ItemEntity item) {
        }

        // Light scales with the amount of fluid in the block
        @Override
        public int getLightLevel(FluidState state, BlockAndTintGetter level, BlockPos pos) {
            // With a value of 8 from m_76186_ this gives 7*7/8 = 6 by integer division; 4 gives 2,
            // and 1 gives 0. The lightLevel(7) passed to the constructor is not what this method
            // reports.
            return (state.m_76186_() - 1) * 7 / 8;
        }

        @Override
        public void initializeClient(Consumer<IClientFluidTypeExtensions> c) {
            c.accept(new IClientFluidTypeExtensions() {
                @Override
                public ResourceLocation getStillTexture() {
                    // For the gas this builds thaumacontinuum:block/fluxgas.
                    return new ResourceLocation("thaumacontinuum", "block/" + texture);
                }
                @Override
                public ResourceLocation getFlowingTexture() {
                    return getStillTexture();
                }
                @Override
                public int getTintColor(FluidState state, BlockAndTintGetter level, BlockPos pos) {
                    return 0xFFFFFFFF;
                }
            });
        }
    }

    /**
     * Both registers must be attached to the bus. Fluids refer to their types by RegistryObject,
     * so leaving TYPES unattached leaves every fluid without a type.
     */
    public static void register(IEventBus bus) {
        TYPES.register(bus);
        FLUIDS.register(bus);
    }

    private TCFluids() {
    }
}
