/*
 * Registers the mod's items, blocks, block entity types, entity types, menus and creative tab with
 * Forge, then connects them to the mod event bus at load time. Static fields and the static block
 * create deferred registry entries in textual order. register() records each item both in ITEMS
 * and in the CONTENT map. Suppliers read blocks, the generator and solar maps, and CONTENT only
 * when Forge fires its registry events or builds the tab. The constructor then attaches every
 * DeferredRegister to the mod bus and registers the server config specs, each under its own file
 * name.
 */
package me.evrimex.thaumacont.emt;

import ic2.api.item.ElectricItem;
import ic2.api.item.IElectricItem;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import me.evrimex.thaumacont.base.client.ElectricOrbRenderer;
import me.evrimex.thaumacont.base.client.FireProjectileRenderer;
import me.evrimex.thaumacont.emt.energy.AmberBricksBridge;
import me.evrimex.thaumacont.emt.energy.ElectricCloudBlock;
import me.evrimex.thaumacont.emt.energy.ElectricCloudEntity;
import me.evrimex.thaumacont.emt.energy.EmtEnergyConfig;
import me.evrimex.thaumacont.emt.energy.EmtFocusConfig;
import me.evrimex.thaumacont.emt.energy.EssentiaGeneratorBlock;
import me.evrimex.thaumacont.emt.energy.EssentiaGeneratorBlockEntity;
import me.evrimex.thaumacont.emt.energy.EtherealProcessorBlock;
import me.evrimex.thaumacont.emt.energy.EtherealProcessorEntity;
import me.evrimex.thaumacont.emt.energy.EtherealProcessorMenu;
import me.evrimex.thaumacont.emt.energy.PortableNodeBlock;
import me.evrimex.thaumacont.emt.energy.PortableNodeEntity;
import me.evrimex.thaumacont.emt.energy.ProcessorConfig;
import me.evrimex.thaumacont.emt.energy.ShieldBlock;
import me.evrimex.thaumacont.emt.energy.SolarBlock;
import me.evrimex.thaumacont.emt.energy.SolarBlockEntity;
import me.evrimex.thaumacont.emt.energy.SolarRule;
import me.evrimex.thaumacont.emt.energy.WandChargerBlock;
import me.evrimex.thaumacont.emt.energy.WandChargerEntity;
import me.evrimex.thaumacont.emt.energy.WandChargerMenu;
import me.evrimex.thaumacont.emt.focus.ChargeFocus;
import me.evrimex.thaumacont.emt.focus.ChristmasFocus;
import me.evrimex.thaumacont.emt.focus.EnergyBallEntity;
import me.evrimex.thaumacont.emt.focus.EnergyBallFocus;
import me.evrimex.thaumacont.emt.focus.ExplosionFocus;
import me.evrimex.thaumacont.emt.focus.LaserEntity;
import me.evrimex.thaumacont.emt.focus.ShieldEntity;
import me.evrimex.thaumacont.emt.focus.ShieldFocus;
import me.evrimex.thaumacont.emt.focus.WandChargingFocus;
import me.evrimex.thaumacont.emt.item.ArcherEntity;
import me.evrimex.thaumacont.emt.item.BrokenThorHammer;
import me.evrimex.thaumacont.emt.item.ElectricCloudItem;
import me.evrimex.thaumacont.emt.item.ElectricGoggles;
import me.evrimex.thaumacont.emt.item.ElectricGrowthHoe;
import me.evrimex.thaumacont.emt.item.ElectricScribingTools;
import me.evrimex.thaumacont.emt.item.ElectricThorHammer;
import me.evrimex.thaumacont.emt.item.ElectricTool;
import me.evrimex.thaumacont.emt.item.ElectricTravellerBoots;
import me.evrimex.thaumacont.emt.item.ElectricWings;
import me.evrimex.thaumacont.emt.item.EnergyChargingRing;
import me.evrimex.thaumacont.emt.item.FeatherWings;
import me.evrimex.thaumacont.emt.item.HammerConfig;
import me.evrimex.thaumacont.emt.item.IndustrialElectricHoe;
import me.evrimex.thaumacont.emt.item.InfusedQuantumChestplate;
import me.evrimex.thaumacont.emt.item.LegacyLootTypes;
import me.evrimex.thaumacont.emt.item.LegacyMaterialItem;
import me.evrimex.thaumacont.emt.item.LegacyResearchConfig;
import me.evrimex.thaumacont.emt.item.LegacyToolConfig;
import me.evrimex.thaumacont.emt.item.LightningSummoner;
import me.evrimex.thaumacont.emt.item.MaterialProcessing;
import me.evrimex.thaumacont.emt.item.OneRing;
import me.evrimex.thaumacont.emt.item.QuantumChestNetwork;
import me.evrimex.thaumacont.emt.item.RingConfig;
import me.evrimex.thaumacont.emt.item.RockbreakerDrill;
import me.evrimex.thaumacont.emt.item.StreamChainsaw;
import me.evrimex.thaumacont.emt.item.TaintedFeather;
import me.evrimex.thaumacont.emt.item.ThaumiumPlateRecipe;
import me.evrimex.thaumacont.emt.item.ThorHammer;
import me.evrimex.thaumacont.emt.item.ToolProfile;

import net.minecraft.client.renderer.entity.SkeletonRenderer;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(ElectroMagicTools.MOD_ID)
public class ElectroMagicTools {
    public static final String MOD_ID = "thaumacont_emt";

    /**
     * Declared before CONTENT and before any register() call. Java runs static initializers in
     * textual order, so a register() call placed above ITEMS or CONTENT would find null and fail
     * during class init.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    /**
     * Filled by the single TABS.register call at the end of the static block.
     */
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, MOD_ID);

    /** Every registered item by id, in registration order; drives the creative tab. */
    public static final Map<String, RegistryObject<Item>> CONTENT = new LinkedHashMap<>();

    /**
     * Entity types are attached to the bus in the constructor. ARCHER_ENTITY is also referenced by
     * the archer spawn egg item.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MOD_ID);

    /**
     * Each type is built inside a supplier from its constructor reference and MobCategory.MISC.
     * The id string repeats the registration name, e.g. "thaumacont_emt:shield" for "shield".
     */
    public static final RegistryObject<EntityType<ShieldEntity>> SHIELD_ENTITY = ENTITIES.register("shield", () ->
            EntityType.Builder.<ShieldEntity>m_20704_(ShieldEntity::new, MobCategory.MISC)
                    .m_20699_(4.0F, 4.0F).m_20702_(6).m_20717_(1)
                    .m_20716_().m_20712_(MOD_ID + ":shield"));

    public static final RegistryObject<EntityType<LaserEntity>> LASER_ENTITY = ENTITIES.register("laser", () ->
            EntityType.Builder.<LaserEntity>m_20704_(LaserEntity::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F).m_20702_(8).m_20717_(1)
                    .m_20712_(MOD_ID + ":laser"));

    public static final RegistryObject<EntityType<EnergyBallEntity>> ENERGY_BALL_ENTITY = ENTITIES.register("energy_ball", () ->
            EntityType.Builder.<EnergyBallEntity>m_20704_(EnergyBallEntity::new, MobCategory.MISC)
                    .m_20699_(1.0F, 1.0F).m_20702_(5).m_20717_(1)
                    .m_20712_(MOD_ID + ":energy_ball"));

    /**
     * The spawn egg in the static block holds this RegistryObject, not the built type, so the type
     * is looked up only after entity registration.
     */
    public static final RegistryObject<EntityType<ArcherEntity>> ARCHER_ENTITY = ENTITIES.register("archer", () ->
            EntityType.Builder.<ArcherEntity>m_20704_(ArcherEntity::new, MobCategory.MISC)
                    .m_20699_(0.7F, 1.9F).m_20702_(5).m_20717_(3)
                    .m_20712_(MOD_ID + ":archer"));

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, MOD_ID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, MOD_ID);

    public static final RegistryObject<PortableNodeBlock> PORTABLE_NODE = BLOCKS.register(
            "portable_node", PortableNodeBlock::new);

    /**
     * The supplier calls PORTABLE_NODE.get(), which works only once the block registry has been
     * filled. Forge fires block registration before block entity types, so the type is bound to
     * the registered block instance. The other block entity types below rely on the same ordering.
     */
    public static final RegistryObject<BlockEntityType<PortableNodeEntity>> PORTABLE_NODE_BE = BLOCK_ENTITIES.register(
            "portable_node", () -> BlockEntityType.Builder.m_155273_(PortableNodeEntity::new,
                    PORTABLE_NODE.get()).m_58966_(null));

    public static final RegistryObject<AmberBricksBridge> AMBER_BRICKS = BLOCKS.register(
            "amber_bricks", AmberBricksBridge::new);

    public static final RegistryObject<ElectricCloudBlock> CLOUD = BLOCKS.register(
            "electric_cloud", ElectricCloudBlock::new);

    public static final RegistryObject<BlockEntityType<ElectricCloudEntity>> CLOUD_BE = BLOCK_ENTITIES.register(
            "electric_cloud", () -> BlockEntityType.Builder.m_155273_(ElectricCloudEntity::new,
                    CLOUD.get()).m_58966_(null));

    /**
     * Goes through register(), so it also lands in CONTENT and the creative tab. This works here
     * only because ITEMS and CONTENT are already initialized above.
     */
    public static final RegistryObject<Item> CLOUD_ITEM = register("electric_cloud", ElectricCloudItem::new);

    public static final RegistryObject<ShieldBlock> SHIELD = BLOCKS.register(
            "shield", ShieldBlock::new);

    public static final RegistryObject<WandChargerBlock> WAND_CHARGER = BLOCKS.register(
            "wand_charger", WandChargerBlock::new);

    public static final RegistryObject<EtherealProcessorBlock> PROCESSOR = BLOCKS.register(
            "ethereal_processor", EtherealProcessorBlock::new);

    public static final RegistryObject<BlockEntityType<EtherealProcessorEntity>> PROCESSOR_BE = BLOCK_ENTITIES.register(
            "ethereal_processor", () -> BlockEntityType.Builder.m_155273_(EtherealProcessorEntity::new,
                    PROCESSOR.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<WandChargerEntity>> WAND_CHARGER_BE = BLOCK_ENTITIES.register(
            "wand_charger", () -> BlockEntityType.Builder.m_155273_(WandChargerEntity::new,
                    WAND_CHARGER.get()).m_58966_(null));

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, MOD_ID);

    // The client menu factory reads the block entity position sent by the server.
    public static final RegistryObject<MenuType<EtherealProcessorMenu>> PROCESSOR_MENU = MENUS.register(
            "ethereal_processor", () -> IForgeMenuType.create((containerId, inventory, buffer) ->
                    new EtherealProcessorMenu(containerId, inventory,
                            (EtherealProcessorEntity) inventory.f_35978_.m_9236_().m_7702_(buffer.m_130135_()))));

    /**
     * Works like the processor menu: the buffer must begin with the block position written when
     * the menu was opened. The block entity found there is cast to WandChargerEntity, so a
     * different block entity type at that position fails the cast.
     */
    public static final RegistryObject<MenuType<WandChargerMenu>> WAND_CHARGER_MENU = MENUS.register(
            "wand_charger", () -> IForgeMenuType.create((containerId, inventory, buffer) ->
                    new WandChargerMenu(containerId, inventory,
                            (WandChargerEntity) inventory.f_35978_.m_9236_().m_7702_(buffer.m_130135_()))));

    /**
     * Both maps are keyed by registry id in insertion order and filled by the static block.
     * SOLAR_BE and GENERATOR_BE read them only inside their suppliers.
     */
    public static final Map<String, RegistryObject<SolarBlock>> SOLARS = new LinkedHashMap<>();
    public static final Map<String, RegistryObject<EssentiaGeneratorBlock>> GENERATORS = new LinkedHashMap<>();

    /**
     * The valid-block list is taken from GENERATORS when Forge calls the supplier, after the
     * static block has put all five generator blocks in. Evaluated during class init instead, the
     * array would be empty.
     */
    public static final RegistryObject<BlockEntityType<EssentiaGeneratorBlockEntity>> GENERATOR_BE = BLOCK_ENTITIES.register(
            "essentia_generator", () -> BlockEntityType.Builder.m_155273_(EssentiaGeneratorBlockEntity::new,
                    GENERATORS.values().stream().map(RegistryObject::get).toArray(Block[]::new)).m_58966_(null));

    public static final RegistryObject<BlockEntityType<SolarBlockEntity>> SOLAR_BE = BLOCK_ENTITIES.register(
            "solar", () -> BlockEntityType.Builder.m_155273_(SolarBlockEntity::new,
                    SOLARS.values().stream().map(RegistryObject::get).toArray(Block[]::new)).m_58966_(null));

    /**
     * Also supplies the creative tab icon.
     */
    public static final RegistryObject<Item> SCRIBING = register(
            "electric_scribing_tools", ElectricScribingTools::new);

    public static final RegistryObject<Item> THAUMIUM_PLATE = register(
            "thaumium_plate", () -> new Item(new Item.Properties()));

    static {
        // Block items call get() inside their supplier because the block exists only after the
        // block registry event. Calling PORTABLE_NODE.get() here directly would fail at class
        // init.
        register("portable_node", () -> new BlockItem(PORTABLE_NODE.get(), new Item.Properties()));
        register("tainted_mjolnir", BrokenThorHammer::new);
        register("mjolnir", ThorHammer::new);
        register("supercharged_mjolnir", ElectricThorHammer::new);
        // ForgeSpawnEggItem receives the ARCHER_ENTITY RegistryObject as a supplier, so building
        // the item does not need the entity type yet.
        register("archer_spawn_egg",
                () -> new ForgeSpawnEggItem(ARCHER_ENTITY, 10031391, 939653, new Item.Properties()));
        register("ethereal_processor", () -> new BlockItem(PROCESSOR.get(), new Item.Properties()));
        // An anonymous Item subclass: its overridden method returns the component built from the
        // fixed key "item.nuggettin.name" for every stack, independent of the registry id.
        register("legacy_tin_nugget", () -> new Item(new Item.Properties()) {
            @Override
            public Component m_7626_(ItemStack stack) {
                return Component.m_237115_("item.nuggettin.name");
            }
        });
        register("amber_bricks", () -> new BlockItem(AMBER_BRICKS.get(), new Item.Properties()));
        // Each listed name becomes its own registry id backed by a LegacyMaterialItem, e.g.
        // "crushed_amber".
        for (String material : List.of("uranium_cluster", "crushed_amber", "purified_amber", "crushed_cinnabar",
                "purified_cinnabar", "uu_matter_drop")) {
            register(material, LegacyMaterialItem::new);
        }
        register("lightning_summoner", LightningSummoner::new);
        register("tainted_feather", TaintedFeather::new);
        // Both rings use the same class and differ only in the boolean passed here.
        register("inventory_charging_ring", () -> new EnergyChargingRing(false));
        register("armor_charging_ring", () -> new EnergyChargingRing(true));
        register("one_ring", OneRing::new);
        register("shield_focus", ShieldFocus::new);
        register("charge_focus", ChargeFocus::new);
        register("explosion_focus", ExplosionFocus::new);
        register("energy_ball_focus", EnergyBallFocus::new);
        register("christmas_focus", ChristmasFocus::new);
        register("wand_charge_focus", WandChargingFocus::new);
        register("wand_charger", () -> new BlockItem(WAND_CHARGER.get(), new Item.Properties()));
        register("rockbreaker_drill", RockbreakerDrill::new);
        register("stream_chainsaw", StreamChainsaw::new);
        register("industrial_electric_hoe", IndustrialElectricHoe::new);
        register("electric_growth_hoe", ElectricGrowthHoe::new);
        register("shield", () -> new BlockItem(SHIELD.get(), new Item.Properties()));
        register("infused_quantum_chestplate", InfusedQuantumChestplate::new);
        // Feather wings take a kind string, while thaumium wings use the nested
        // FeatherWings.Thaumium class.
        register("feather_wings", () -> new FeatherWings("feather"));
        register("thaumium_wings", FeatherWings.Thaumium::new);
        register("nano_wings", () -> new ElectricWings("nano"));
        register("quantum_wings", () -> new ElectricWings("quantum"));
        for (String material : List.of("feather_mesh", "glue", "duct_tape", "rubber_ball", "cardboard",
                "feather_wing_component", "thaumium_wing_component")) {
            register(material, () -> new Item(new Item.Properties()));
        }
        // The enhanced-for variable is effectively final in each pass, so each supplier keeps its
        // own kind. For example, "nano" gives the id nano_goggles and new ElectricGoggles("nano").
        for (String kind : List.of("electric", "nano", "quantum", "solar")) {
            register(kind + "_goggles", () -> new ElectricGoggles(kind));
        }
        for (String kind : List.of("electric", "nano", "quantum")) {
            register(kind + "_traveller_boots", () -> new ElectricTravellerBoots(kind));
        }
        // For each aspect the block is registered first, stored in GENERATORS and captured by the
        // block item supplier. For example, "ignis" yields block, item and map key
        // ignis_generator.
        for (String aspect : List.of("potentia", "ignis", "auram", "arbor", "aer")) {
            String id = aspect + "_generator";
            RegistryObject<EssentiaGeneratorBlock> block = BLOCKS.register(id, () -> new EssentiaGeneratorBlock(aspect));
            GENERATORS.put(id, block);
            register(id, () -> new BlockItem(block.get(), new Item.Properties()));
        }
        // Three solar tiers per kind: plain, double_ and triple_.
        for (String kind : SolarRule.KINDS) {
            for (int i = 0; i < 3; i++) {
                // tier copies i because the lambda below needs an effectively final value;
                // capturing the changing i would not compile.
                int tier = i;
                // For a kind k: i = 0 gives k_solar, i = 1 gives double_k_solar and i = 2 gives
                // triple_k_solar, with tier 0, 1 and 2.
                String id = (i == 0 ? "" : i == 1 ? "double_" : "triple_") + kind + "_solar";
                RegistryObject<SolarBlock> block = BLOCKS.register(id, () -> new SolarBlock(kind, tier));
                SOLARS.put(id, block);
                register(id, () -> new BlockItem(block.get(), new Item.Properties()));
            }
        }
        // Each profile's id() becomes the registry id. ElectricTool.create runs inside the
        // supplier, so the tool is built during item registration, not at class init.
        for (ToolProfile profile : ToolProfile.ALL) {
            register(profile.id(), () -> ElectricTool.create(profile));
        }
        // The creative tab lists every item, plus a fully charged copy of each electric item.
        TABS.register("main",
                () -> CreativeModeTab.builder().m_257941_(Component.m_237113_("Electro-Magic Tools"))
                        .m_257737_(() -> new ItemStack(SCRIBING.get()))
                        .m_257501_((parameters, output) -> CONTENT.values().forEach(entry -> {
                            // Every entry is added uncharged first, in CONTENT order, which is the
                            // order of the register() calls above.
                            output.m_246326_(entry.get());
                            if (entry.get() instanceof IElectricItem) {
                                ItemStack charged = new ItemStack(entry.get());
                                // The IC2 charge call passes the largest possible amount and tier
                                // so that neither caps the charge. It passes true to ignore the
                                // transfer limit and false for simulate, so the stack itself is
                                // filled up to its capacity.
                                ElectricItem.manager.charge(charged, Double.MAX_VALUE, Integer.MAX_VALUE, true, false);
                                output.m_246342_(charged);
                            }
                        })).m_257652_());
    }

    /**
     * Adds the factory to the deferred item register and mirrors the returned RegistryObject into
     * CONTENT under the same id. The item itself is built only when Forge calls the factory during
     * item registration.
     */
    public static RegistryObject<Item> register(String id, Supplier<Item> factory) {
        RegistryObject<Item> entry = ITEMS.register(id, factory);
        CONTENT.put(id, entry);
        return entry;
    }

    /**
     * Class initialization has already run every static registration before this constructor body.
     * Attaching the DeferredRegisters to the mod bus here lets Forge pick them up during its
     * registry events.
     */
    public ElectroMagicTools() {
        // Loads RevivalFeatures, which builds its config spec during class init, and registers
        // that spec under its own file name.
        RevivalFeatures.register();
        var modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Loot types and the thaumium plate recipe attach their own registrations to the same mod
        // bus before the shared registers are attached.
        LegacyLootTypes.register(modBus);
        ThaumiumPlateRecipe.register(modBus);
        ITEMS.register(modBus);
        TABS.register(modBus);
        BLOCKS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        ENTITIES.register(modBus);
        MENUS.register(modBus);

        // With no file name given, Forge uses its default server file name for this mod for this
        // spec. Every other server spec below names its own file, so no two specs share a file.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER,
                EmtEnergyConfig.SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER,
                EmtFocusConfig.SPEC, "thaumacont_emt-focus-server.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER,
                RingConfig.SPEC, "thaumacont_emt-rings-server.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER,
                MaterialProcessing.SPEC, "thaumacont_emt-materials-server.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER,
                ProcessorConfig.SPEC, "thaumacont_emt-processor-server.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER,
                HammerConfig.SPEC, "thaumacont_emt-hammers-server.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER,
                LegacyToolConfig.SPEC, "thaumacont_emt-tools-server.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER,
                LegacyResearchConfig.SPEC, "thaumacont_emt-research-server.toml");
        // Runs last and, unlike the calls above, is given no event bus.
        QuantumChestNetwork.register();
        // On the client the shots and the shield are drawn as base's orbs, the archer as a skeleton.
        if (FMLEnvironment.dist == Dist.CLIENT) modBus.addListener((EntityRenderersEvent.RegisterRenderers event) -> {
            event.registerEntityRenderer(SHIELD_ENTITY.get(), ElectricOrbRenderer::new);
            event.registerEntityRenderer(LASER_ENTITY.get(), FireProjectileRenderer::new);
            event.registerEntityRenderer(ENERGY_BALL_ENTITY.get(), ElectricOrbRenderer::new);
            event.registerEntityRenderer(ARCHER_ENTITY.get(), SkeletonRenderer::new);
        });
    }
}
