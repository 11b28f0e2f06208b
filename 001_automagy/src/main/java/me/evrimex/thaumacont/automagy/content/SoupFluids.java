/*
 * The two soups as fluids: mushroom soup and vishroom soup, each a source and flowing pair with
 * its fluid type, a liquid block and a bucket. The boiler distils them into the aspects of their
 * stews (BoilerFluids). register attaches the fluid and type registers to the mod bus; the blocks
 * and buckets go through Content's registers.
 */
package me.evrimex.thaumacont.automagy.content;

import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.ForgeFlowingFluid;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class SoupFluids {
    /**
     * Fluid types and fluids are queued here and attached to the mod bus by register.
     */
    private static final DeferredRegister<FluidType> TYPES = DeferredRegister.create(ForgeRegistries.Keys.FLUID_TYPES, Content.ID);
    private static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(ForgeRegistries.FLUIDS, Content.ID);

    /**
     * Static initialisation runs both constructors before register's body, so every entry is
     * queued before the registers join the bus.
     */
    public static final Soup MUSHROOM = new Soup("mushroom_soup");
    public static final Soup VISHROOM = new Soup("vishroom_soup");

    /** One soup's registered parts. */
    public static final class Soup {
        public final RegistryObject<FluidType> type;
        public final RegistryObject<ForgeFlowingFluid> source;
        public final RegistryObject<ForgeFlowingFluid> flowing;
        public final RegistryObject<LiquidBlock> block;
        public final RegistryObject<Item> bucket;

        Soup(String name) {
            // The description id follows the block translation key, block.<mod id>.<name>.
            type = TYPES.register(name, () -> new FluidType(FluidType.Properties.create()
                    .descriptionId("block." + Content.ID + "." + name).density(1200).viscosity(1500)) {
                @Override
                public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
                    consumer.accept(new IClientFluidTypeExtensions() {
                        @Override
                        public ResourceLocation getStillTexture() {
                            // The still texture is block/<name> in this mod's namespace, and the
                            // flowing texture reuses it.
                            return ResourceLocation.fromNamespaceAndPath(Content.ID, "block/" + name);
                        }

                        @Override
                        public ResourceLocation getFlowingTexture() {
                            return getStillTexture();
                        }
                    });
                }
            });
            source = FLUIDS.register(name, () -> new ForgeFlowingFluid.Source(properties()));
            // The flowing fluid's name is the soup name with a flowing_ prefix.
            flowing = FLUIDS.register("flowing_" + name, () -> new ForgeFlowingFluid.Flowing(properties()));
            // The source is fetched through a supplier, so it is resolved only after registration
            // has run.
            block = Content.BLOCKS.register(name, () -> new LiquidBlock(() -> source.get(),
                    BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(100F).m_222994_()));
            bucket = Content.ITEMS.register(name + "_bucket", () -> new BucketItem(() -> source.get(),
                    new Item.Properties().m_41495_(Items.f_42446_).m_41487_(1)));
        }

        private ForgeFlowingFluid.Properties properties() {
            // Source and flowing each build their own Properties from the same registry objects,
            // so they name each other, the bucket and the block.
            return new ForgeFlowingFluid.Properties(type, source, flowing).bucket(bucket).block(block);
        }
    }

    private SoupFluids() {
    }

    /**
     * Only the fluid types and fluids attach here, since the soups' blocks and buckets use
     * Content's registers.
     */
    static void register(IEventBus bus) {
        TYPES.register(bus);
        FLUIDS.register(bus);
    }
}
