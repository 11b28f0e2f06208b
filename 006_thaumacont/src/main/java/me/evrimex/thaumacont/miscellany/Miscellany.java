/*
 * Mod entry point that declares blocks, block items, block entity types and a creative tab through
 * deferred registers, then attaches them to the mod event bus in the constructor. When the futures
 * mod is present, the constructor adds two more extended pedestals. The pedestal entity type is
 * built lazily from the PEDESTALS list, so it covers whichever pedestals exist at registration
 * time. A server config and a research enablement filter are set up alongside.
 */
package me.evrimex.thaumacont.miscellany;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import me.evrimex.thaumacont.base.api.research.ResearchCategories;
import me.evrimex.thaumacont.base.content.TCArcane;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * id builds a ResourceLocation in this mod's namespace. Each DeferredRegister collects suppliers
 * that only run once the register is attached to the bus.
 */
@Mod("thaumacont_miscellany") public final class Miscellany { public static final String ID = "thaumacont_miscellany"; public static final String FUTURES = "thaumacont_futures"; public static ResourceLocation id(String path) { return new ResourceLocation(ID, path); } static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, ID); static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, ID); static final DeferredRegister<BlockEntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, ID); static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, ID);
/**
 * block registers a block together with a BlockItem of the same name; the item supplier calls
 * block.get() only when items are created. PEDESTALS is a mutable list because the constructor may
 * append to it. The PEDESTAL_ENTITY supplier streams it only when block entity types are built.
 * Example: with the futures mod loaded, the list holds the arcane, ancient and eldritch pedestals,
 * so the type accepts three blocks; without it, only the arcane one.
 */
static <T extends Block> RegistryObject<T> block(String name, Supplier<T> make) { RegistryObject<T> block = BLOCKS.register(name, make); ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties())); return block; } public static final RegistryObject<ExtendedPedestalBlock> ARCANE = block("extended_arcane_pedestal", () -> new ExtendedPedestalBlock(TCArcane.ARCANE_PEDESTAL)); static final List<RegistryObject<ExtendedPedestalBlock>> PEDESTALS = new ArrayList<>(List.of(ARCANE)); public static final RegistryObject<InterceptorBlock> INTERCEPTOR = block("infusion_interceptor", InterceptorBlock::new); public static final RegistryObject<PhaseRelay.Block> RELAY = block("phase_relay", PhaseRelay.Block::new); public static final RegistryObject<ContainerLens> LENS = ITEMS.register("survey_lens", ContainerLens::new); public static final RegistryObject<BlockEntityType<ExtendedPedestal>> PEDESTAL_ENTITY = ENTITIES.register("extended_pedestal", () -> BlockEntityType.Builder.m_155273_(ExtendedPedestal::new, PEDESTALS.stream().map(RegistryObject::get).toArray(Block[]::new)).m_58966_(null)); public static final RegistryObject<BlockEntityType<Interceptor>> INTERCEPTOR_ENTITY = ENTITIES.register("infusion_interceptor", () -> BlockEntityType.Builder.m_155273_(Interceptor::new, INTERCEPTOR.get()).m_58966_(null)); public static final RegistryObject<BlockEntityType<PhaseRelay>> RELAY_ENTITY = ENTITIES.register("phase_relay", () -> BlockEntityType.Builder.m_155273_(PhaseRelay::new, RELAY.get()).m_58966_(null));
/**
 * The static block builds the spec once. PARTICLES is a boolean under surveyLensParticles that
 * defaults to true. CONFIG is registered as a SERVER config in the constructor.
 */
static final ForgeConfigSpec.BooleanValue PARTICLES; private static final ForgeConfigSpec CONFIG; static { ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder(); PARTICLES = builder.comment("Show scan particles when the inventory survey lens inspects a container. This setting does not change scanning speed or rewards.", "使用容器巡检透镜时显示扫描粒子。此选项不影响扫描速度或奖励。").translation("config.thaumacont_miscellany.survey_lens_particles").define("surveyLensParticles", true); CONFIG = builder.build(); }
/**
 * Futures pedestals are named extended_ancient_pedestal and extended_eldritch_pedestal. Each wraps
 * a supplier that looks up the futures mod's family_pedestal block when called, not when
 * registered. Every register call, including the tab, comes before the registers are attached to
 * the bus. The tab lists every ITEMS entry with the lens as icon. The research filter is added
 * during common setup through enqueueWork, and it lets every other key through.
 */
public Miscellany() { if (ModList.get().isLoaded(FUTURES)) for (String family : List.of("ancient", "eldritch")) PEDESTALS.add(block("extended_" + family + "_pedestal", () -> new ExtendedPedestalBlock(() -> ForgeRegistries.BLOCKS.getValue(new ResourceLocation(FUTURES, family + "_pedestal"))))); IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus(); TABS.register("workshop", () -> CreativeModeTab.builder().m_257941_(Component.m_237115_("itemGroup.thaumacont_miscellany")).m_257737_(() -> new ItemStack(LENS.get())).m_257501_((parameters, output) -> ITEMS.getEntries().forEach(item -> output.m_246326_(item.get()))).m_257652_()); BLOCKS.register(bus); ITEMS.register(bus); ENTITIES.register(bus); TABS.register(bus); ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, CONFIG, "thaumacont_miscellany-server.toml"); /* the futures pedestal research is only enabled when the futures mod is loaded */ bus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(() -> ResearchCategories.registerEnablementFilter(id("futures_pedestals"), key -> !key.equals("thaumacont_miscellany:FUTURES_PEDESTALS") || ModList.get().isLoaded(FUTURES)))); } }
