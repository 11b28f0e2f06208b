/*
 * Registers the aura content: a fluid type, source and flowing fluids, a liquid block, a solid
 * block, the solid aura item and a bucket. Every entry is built lazily inside a supplier, so
 * properties() can refer to RegistryObjects that are not yet filled in. They resolve only when the
 * registry events fire. register must be given the mod event bus, or none of the deferred fluid,
 * type and block entries are ever registered.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.ForgeFlowingFluid;

public class AuraContent {
    private static final net.minecraftforge.registries.DeferredRegister<FluidType> TYPES = net.minecraftforge.registries.DeferredRegister.create(net.minecraftforge.registries.ForgeRegistries.Keys.FLUID_TYPES, "thaumacont_omniverse");
    private static final net.minecraftforge.registries.DeferredRegister<Fluid> FLUIDS = net.minecraftforge.registries.DeferredRegister.create(net.minecraftforge.registries.ForgeRegistries.FLUIDS, "thaumacont_omniverse");
    private static final net.minecraftforge.registries.DeferredRegister<Block> BLOCKS = net.minecraftforge.registries.DeferredRegister.create(net.minecraftforge.registries.ForgeRegistries.BLOCKS, "thaumacont_omniverse");
    /**
     * The fluid type sets density and viscosity to 1000 and light level to 12. initializeClient
     * supplies the still and flowing texture locations through the client extension consumer.
     */
    public static final net.minecraftforge.registries.RegistryObject<FluidType> TYPE = TYPES.register("aura", () -> new FluidType(FluidType.Properties.create().density(1000).viscosity(1000).lightLevel(12)) {
        @Override
        public void initializeClient(Consumer<net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions> consumer) {
            consumer.accept(new net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions() {
                @Override
                public ResourceLocation getStillTexture() { return ResourceLocation.parse("thaumacont_omniverse:fluid/aura_still"); }

                @Override
                public ResourceLocation getFlowingTexture() { return ResourceLocation.parse("thaumacont_omniverse:fluid/aura_flow"); }
            });
        }
    });
    /**
     * Source and flowing each call properties(), so each gets its own Properties object. Both are
     * linked to the same type, source, flowing, bucket and block objects.
     */
    public static final net.minecraftforge.registries.RegistryObject<ForgeFlowingFluid.Source> SOURCE = FLUIDS.register("aura", () -> new ForgeFlowingFluid.Source(properties()));
    public static final net.minecraftforge.registries.RegistryObject<ForgeFlowingFluid.Flowing> FLOWING = FLUIDS.register("flowing_aura", () -> new ForgeFlowingFluid.Flowing(properties()));
    /**
     * The liquid block places SOURCE and copies the block properties of Blocks.f_49990_. It passes
     * m_60953_ a per-state function that returns 12 for every state.
     */
    public static final net.minecraftforge.registries.RegistryObject<LiquidBlock> LIQUID = BLOCKS.register("aura", () -> new LiquidBlock(SOURCE, BlockBehaviour.Properties.m_60926_(Blocks.f_49990_).m_60953_(state -> 12)));
    /**
     * The solid block passes m_60978_ the value 3 and passes m_60953_ a function that returns 10
     * for every state.
     */
    public static final net.minecraftforge.registries.RegistryObject<Block> SOLID_BLOCK = BLOCKS.register("solid_aura_block", () -> new Block(BlockBehaviour.Properties.m_284310_().m_60978_(3f).m_60918_(SoundType.f_154654_).m_60953_(state -> 10)));
    public static final net.minecraftforge.registries.RegistryObject<SolidAuraItem> SOLID = me.evrimex.thaumacont.omniverse.ThaumicOmniverse.ITEMS.register("solid_aura", SolidAuraItem::new);
    /**
     * The bucket places SOURCE, and its item properties are set up with Items.f_42446_ and the
     * value 1.
     */
    public static final net.minecraftforge.registries.RegistryObject<Item> BUCKET = me.evrimex.thaumacont.omniverse.ThaumicOmniverse.ITEMS.register("aura_bucket", () -> new BucketItem(SOURCE, new Item.Properties().m_41495_(Items.f_42446_).m_41487_(1)));

    /**
     * slopeFindDistance 3 limits how far flowing aura searches for a downhill path. tickRate 10
     * spaces its flow updates ten ticks apart.
     */
    private static ForgeFlowingFluid.Properties properties() {
        return new ForgeFlowingFluid.Properties(TYPE, SOURCE, FLOWING).bucket(BUCKET).block(LIQUID).slopeFindDistance(3).tickRate(10);
    }

    public static void register(net.minecraftforge.eventbus.api.IEventBus bus) {
        // The block item for the solid block goes onto the shared ITEMS register only when this
        // method runs. So it must run before that register fires its registration event. Calling
        // SOLID_BLOCK.get() inside the supplier defers it until the block already exists.
        me.evrimex.thaumacont.omniverse.ThaumicOmniverse.ITEMS.register("solid_aura_block", () -> new BlockItem(SOLID_BLOCK.get(), new Item.Properties()));
        TYPES.register(bus);
        FLUIDS.register(bus);
        BLOCKS.register(bus);
    }
}
