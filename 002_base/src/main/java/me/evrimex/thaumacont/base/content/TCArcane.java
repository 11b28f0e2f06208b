/*
 * The hub of the thaumaturgy content: every device, decorative and natural block, block entity
 * type, menu type, recipe type and recipe serializer that the tree reads from here, each held in
 * a DeferredRegister under the thaumacontinuum namespace. register(modBus) attaches the registers
 * to the mod bus, so the registry events fill every RegistryObject below. Block items are TCItems'
 * work; indexed families (ores, candles, crystal clusters, tubes, woodwork) are reached through
 * the static lookups at the end.
 */
package me.evrimex.thaumacont.base.content;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Declares deferred entries in five registers (blocks, block entity types, menu types, recipe
 * types and recipe serializers) as static fields and static blocks that run in textual order.
 * Block entity types name their valid blocks through suppliers, so a field can list a block
 * declared further down by wrapping it in a lambda with a qualified name; those lambdas run only
 * when the registries are filled. Indexed families live in private lists and maps filled by loops.
 * The lookups at the end call get(), so they are usable only once register(modBus) has attached
 * the registers and the registry events have run.
 */
public final class TCArcane {
    /**
     * Namespace of every entry registered here and of each recipe type id built in recipeType.
     */
    public static final String MODID = "thaumacontinuum";
    /**
     * Deferred registers hold suppliers only; nothing is constructed until register(modBus)
     * attaches them and the registry events run, so get() on any RegistryObject below is
     * meaningful only after that.
     */
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MODID);
    private static final DeferredRegister<BlockEntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, MODID);
    private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, MODID);
    /**
     * Filled only through recipeType, so each recipe type's registry name and its RecipeType id
     * share the same path.
     */
    private static final DeferredRegister<RecipeType<?>> RECIPE_TYPES = DeferredRegister.create(Registries.f_256954_, MODID);
    private static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, MODID);

    // ---- Alchemy ----
    public static final RegistryObject<Block> CRUCIBLE = BLOCKS.register("crucible", CrucibleBlock::new);
    /**
     * entity takes the valid blocks as suppliers, and a RegistryObject is one; it is resolved only
     * when the type is built, after the crucible block exists.
     */
    public static final RegistryObject<BlockEntityType<CrucibleBlockEntity>> CRUCIBLE_ENTITY = entity("crucible", CrucibleBlockEntity::new, CRUCIBLE);
    public static final RegistryObject<RecipeType<CrucibleRecipe>> CRUCIBLE_RECIPE_TYPE = recipeType("crucible");
    /**
     * The serializer id matches the recipe type id, the same pairing kept for infusion,
     * infernal_bonus and arcane.
     */
    public static final RegistryObject<RecipeSerializer<CrucibleRecipe>> CRUCIBLE_RECIPE_SERIALIZER = SERIALIZERS.register("crucible", CrucibleRecipe.Serializer::new);
    public static final RegistryObject<AlchemyFurnaceBlock> ALCHEMY_FURNACE = BLOCKS.register("alchemy_furnace", AlchemyFurnaceBlock::new);
    public static final RegistryObject<BlockEntityType<AlchemyFurnaceBlockEntity>> ALCHEMY_FURNACE_ENTITY = entity("alchemy_furnace", AlchemyFurnaceBlockEntity::new, ALCHEMY_FURNACE);
    public static final RegistryObject<AlembicBlock> ALEMBIC = BLOCKS.register("alembic", AlembicBlock::new);
    public static final RegistryObject<BlockEntityType<AlembicBlockEntity>> ALEMBIC_ENTITY = entity("alembic", AlembicBlockEntity::new, ALEMBIC);
    public static final RegistryObject<BellowsBlock> BELLOWS = BLOCKS.register("bellows", BellowsBlock::new);
    public static final RegistryObject<BlockEntityType<BellowsBlockEntity>> BELLOWS_ENTITY = entity("bellows", BellowsBlockEntity::new, BELLOWS);
    public static final RegistryObject<Block> THAUMATORIUM = BLOCKS.register("thaumatorium", ThaumatoriumBlock::new);
    public static final RegistryObject<BlockEntityType<ThaumatoriumBlockEntity>> THAUMATORIUM_ENTITY = entity("thaumatorium", ThaumatoriumBlockEntity::new, THAUMATORIUM);
    /**
     * IForgeMenuType.create needs a constructor taking the window id, the inventory and a
     * FriendlyByteBuf, like ResearchTableMenu's first constructor; the buffer carries what the
     * server wrote when opening the menu.
     */
    public static final RegistryObject<MenuType<ThaumatoriumMenu>> THAUMATORIUM_MENU = MENUS.register("thaumatorium", () -> IForgeMenuType.create(ThaumatoriumMenu::new));
    /**
     * The three-argument device builds an ArcaneDevices.DeviceBlock with light 0. Its entity type
     * is declared further down, so the lambda names it as TCArcane.ALCHEMY_CENTRIFUGE_ENTITY; a
     * simple name would be an illegal forward reference. The supplier runs only during
     * registration, after every static is set.
     */
    public static final RegistryObject<Block> ALCHEMY_CENTRIFUGE = device("alchemy_centrifuge", () -> TCArcane.ALCHEMY_CENTRIFUGE_ENTITY.get(), 0);
    /**
     * This is the two-argument overload, so 12 is the last part index, not a light level: the
     * block gets a part property from 0 to 12, 13 states.
     */
    public static final RegistryObject<Block> ADVANCED_ALCHEMY_FURNACE = device("advanced_alchemy_furnace", 12);
    /**
     * One-argument devices: plain blocks with no block entity.
     */
    public static final RegistryObject<Block> ADVANCED_ALCHEMICAL_CONSTRUCT = device("advanced_alchemical_construct");
    public static final RegistryObject<Block> ALCHEMICAL_CONSTRUCT = device("alchemical_construct");
    /**
     * Valid only on the advanced alchemy furnace; the two construct blocks above carry no block
     * entity.
     */
    public static final RegistryObject<BlockEntityType<AdvancedAlchemyBlockEntity>> ADVANCED_ALCHEMY_ENTITY = entity("advanced_alchemy", AdvancedAlchemyBlockEntity::new, ADVANCED_ALCHEMY_FURNACE);
    public static final RegistryObject<Block> ESSENTIA_CRYSTALLIZER = device("essentia_crystallizer", () -> TCArcane.ESSENTIA_CRYSTALLIZER_ENTITY.get(), 0);
    /**
     * Part index 0 to 26, 27 states.
     */
    public static final RegistryObject<Block> INFERNAL_FURNACE = device("infernal_furnace", 26);

    // ---- Essentia storage and transport ----
    public static final RegistryObject<EssentiaJarBlock> ESSENTIA_JAR = BLOCKS.register("essentia_jar", EssentiaJarBlock::new), VOID_JAR = BLOCKS.register("void_jar", EssentiaJarBlock::new);
    /**
     * The essentia and void jars are the same class, and this one entity type serves both.
     */
    public static final RegistryObject<BlockEntityType<EssentiaJarBlockEntity>> ESSENTIA_JAR_ENTITY = entity("essentia_jar", EssentiaJarBlockEntity::new, ESSENTIA_JAR, VOID_JAR);
    /**
     * Filled by the static block just below, one tube block per EssentiaTubeFlow.Kind registered
     * under the kind's path; EnumMap iterates in Kind declaration order, which is the order
     * essentiaTubes returns.
     */
    private static final Map<EssentiaTubeFlow.Kind, RegistryObject<EssentiaTubeBlock>> TUBES = new EnumMap<>(EssentiaTubeFlow.Kind.class);
    static { for (EssentiaTubeFlow.Kind flow : EssentiaTubeFlow.Kind.values()) TUBES.put(flow, BLOCKS.register(flow.path(), () -> new EssentiaTubeBlock(flow))); }
    /**
     * Valid on every tube block; the map is read when the type is built, after the static block
     * above has added each kind.
     */
    public static final RegistryObject<BlockEntityType<EssentiaTubeBlockEntity>> ESSENTIA_TUBE_ENTITY = ENTITIES.register("essentia_tube",
            () -> BlockEntityType.Builder.m_155273_(EssentiaTubeBlockEntity::new, TUBES.values().stream().map(RegistryObject::get).toArray(Block[]::new)).m_58966_(null));
    public static final RegistryObject<Block> ESSENTIA_RESERVOIR = BLOCKS.register("essentia_reservoir", EssentiaReservoirBlock::new);
    public static final RegistryObject<BlockEntityType<EssentiaReservoirBlockEntity>> ESSENTIA_RESERVOIR_ENTITY = entity("essentia_reservoir", EssentiaReservoirBlockEntity::new, ESSENTIA_RESERVOIR);

    // ---- Infusion ----
    public static final RegistryObject<InfusionMatrixBlock> INFUSION_MATRIX = BLOCKS.register("infusion_matrix", InfusionMatrixBlock::new);
    public static final RegistryObject<BlockEntityType<InfusionMatrixBlockEntity>> INFUSION_MATRIX_ENTITY = entity("infusion_matrix", InfusionMatrixBlockEntity::new, INFUSION_MATRIX);
    public static final RegistryObject<ArcanePedestalBlock> ARCANE_PEDESTAL = BLOCKS.register("arcane_pedestal", ArcanePedestalBlock::new);
    public static final RegistryObject<BlockEntityType<ArcanePedestalBlockEntity>> ARCANE_PEDESTAL_ENTITY = entity("arcane_pedestal", ArcanePedestalBlockEntity::new, ARCANE_PEDESTAL);
    /**
     * false builds the lower pillar, true the top.
     */
    public static final RegistryObject<InfusionPillarBlock> INFUSION_PILLAR = BLOCKS.register("infusion_pillar", () -> new InfusionPillarBlock(false));
    public static final RegistryObject<InfusionPillarBlock> INFUSION_PILLAR_TOP = BLOCKS.register("infusion_pillar_top", () -> new InfusionPillarBlock(true));
    /**
     * Only the lower pillar is listed; the top block gets no entity of this type.
     */
    public static final RegistryObject<BlockEntityType<InfusionPillarBlockEntity>> INFUSION_PILLAR_ENTITY = entity("infusion_pillar", InfusionPillarBlockEntity::new, INFUSION_PILLAR);
    public static final RegistryObject<RecipeType<InfusionRecipe>> INFUSION_RECIPE_TYPE = recipeType("infusion");
    public static final RegistryObject<RecipeSerializer<InfusionRecipe>> INFUSION_RECIPE_SERIALIZER = SERIALIZERS.register("infusion", InfusionRecipe.Serializer::new);
    public static final RegistryObject<RecipeSerializer<InfernalBonusRecipe>> INFERNAL_BONUS_SERIALIZER = SERIALIZERS.register("infernal_bonus", InfernalBonusRecipe.Serializer::new);
    public static final RegistryObject<RecipeType<InfernalBonusRecipe>> INFERNAL_BONUS_TYPE = recipeType("infernal_bonus");

    // ---- Arcane workbench ----
    public static final RegistryObject<Block> BLOCK = BLOCKS.register("arcane_workbench", ArcaneWorkbenchBlock::new);
    /**
     * BLOCK, ENTITY, MENU, RECIPE_TYPE and RECIPE_SERIALIZER carry no prefix, yet all belong to
     * the arcane workbench.
     */
    public static final RegistryObject<BlockEntityType<ArcaneWorkbenchBlockEntity>> ENTITY = entity("arcane_workbench", ArcaneWorkbenchBlockEntity::new, BLOCK);
    public static final RegistryObject<MenuType<ArcaneWorkbenchMenu>> MENU = MENUS.register("arcane_workbench", () -> IForgeMenuType.create(ArcaneWorkbenchMenu::new));
    public static final RegistryObject<RecipeType<ArcaneRecipe>> RECIPE_TYPE = recipeType("arcane");
    public static final RegistryObject<RecipeSerializer<ArcaneRecipe>> RECIPE_SERIALIZER = SERIALIZERS.register("arcane", ArcaneRecipe.Serializer::new);
    /** Dyeing robes and leather armour in the grid; the data pack puts it in place of minecraft:armor_dye. */
    public static final RegistryObject<RecipeSerializer<ArmorDyeRecipe>> ARMOR_DYE_SERIALIZER = SERIALIZERS.register("armor_dye", () -> new net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer<>(ArmorDyeRecipe::new));
    public static final RegistryObject<RecipeSerializer<JarLabelRecipe>> JAR_LABEL_SERIALIZER = SERIALIZERS.register("jar_label", JarLabelRecipe.Serializer::new);
    public static final RegistryObject<Block> WORKBENCH_CHARGER = BLOCKS.register("workbench_charger", WorkbenchChargerBlock::new);
    public static final RegistryObject<BlockEntityType<WorkbenchChargerBlockEntity>> WORKBENCH_CHARGER_ENTITY = entity("workbench_charger", WorkbenchChargerBlockEntity::new, WORKBENCH_CHARGER);

    // ---- Nodes and vis ----
    public static final RegistryObject<AuraNodeBlock> AURA_NODE = BLOCKS.register("aura_node", AuraNodeBlock::new);
    /**
     * Valid on three blocks. The silverwood node log and the obsidian node totem are declared
     * further down, so they are wrapped in lambdas with qualified names instead of being passed as
     * fields.
     */
    public static final RegistryObject<BlockEntityType<AuraNodeBlockEntity>> AURA_NODE_ENTITY = entity("aura_node", AuraNodeBlockEntity::new, AURA_NODE, () -> TCArcane.SILVERWOOD_NODE_LOG.get(), () -> TCArcane.OBSIDIAN_NODE_TOTEM.get());
    public static final RegistryObject<Block> ENERGIZED_NODE = BLOCKS.register("energized_node", EnergizedNodeBlock::new);
    public static final RegistryObject<BlockEntityType<EnergizedNodeBlockEntity>> ENERGIZED_NODE_ENTITY = entity("energized_node", EnergizedNodeBlockEntity::new, ENERGIZED_NODE);
    public static final RegistryObject<Block> NODE_JAR = BLOCKS.register("node_jar", NodeJarBlock::new);
    public static final RegistryObject<BlockEntityType<NodeJarBlockEntity>> NODE_JAR_ENTITY = entity("node_jar", NodeJarBlockEntity::new, NODE_JAR);
    /**
     * The flag separates the plain and the advanced stabilizer; both share NODE_STABILIZER_ENTITY.
     */
    public static final RegistryObject<Block> NODE_STABILIZER = BLOCKS.register("node_stabilizer", () -> new NodeStabilizerBlock(false));
    public static final RegistryObject<Block> ADVANCED_NODE_STABILIZER = BLOCKS.register("advanced_node_stabilizer", () -> new NodeStabilizerBlock(true));
    public static final RegistryObject<BlockEntityType<NodeStabilizerBlockEntity>> NODE_STABILIZER_ENTITY = entity("node_stabilizer", NodeStabilizerBlockEntity::new, NODE_STABILIZER, ADVANCED_NODE_STABILIZER);
    /**
     * A device block whose entity type, NODE_CONVERTER_ENTITY, is declared further down.
     */
    public static final RegistryObject<Block> NODE_CONVERTER = device("node_converter", () -> TCArcane.NODE_CONVERTER_ENTITY.get(), 0);
    public static final RegistryObject<VisRelayBlock> VIS_RELAY = BLOCKS.register("vis_relay", VisRelayBlock::new);
    public static final RegistryObject<BlockEntityType<VisRelayBlockEntity>> VIS_RELAY_ENTITY = entity("vis_relay", VisRelayBlockEntity::new, VIS_RELAY);
    public static final RegistryObject<Block> OBSIDIAN_TOTEM = BLOCKS.register("obsidian_totem", ObsidianTotemBlock::new);
    /**
     * Built with true, unlike the plain totem, and one of the blocks AURA_NODE_ENTITY accepts.
     */
    public static final RegistryObject<Block> OBSIDIAN_NODE_TOTEM = BLOCKS.register("obsidian_node_totem", () -> new ObsidianTotemBlock(true));

    // ---- Warding and devices ----
    public static final RegistryObject<WardedBlock> WARDED = BLOCKS.register("warded", () -> new WardedBlock(false));
    /**
     * true gives the glass variant; both warded blocks share WARDED_ENTITY.
     */
    public static final RegistryObject<WardedBlock> WARDED_GLASS = BLOCKS.register("warded_glass", () -> new WardedBlock(true));
    public static final RegistryObject<BlockEntityType<WardedBlockEntity>> WARDED_ENTITY = entity("warded", WardedBlockEntity::new, WARDED, WARDED_GLASS);
    public static final RegistryObject<WardingBarrierBlock> WARDING_BARRIER = BLOCKS.register("warding_barrier", WardingBarrierBlock::new);
    public static final RegistryObject<ArcanePressurePlateBlock> ARCANE_PRESSURE_PLATE = BLOCKS.register("arcane_pressure_plate", ArcanePressurePlateBlock::new);
    public static final RegistryObject<MetalGrateBlock> METAL_GRATE = BLOCKS.register("metal_grate", MetalGrateBlock::new);
    public static final RegistryObject<BlockEntityType<MetalGrateBlockEntity>> METAL_GRATE_ENTITY = entity("metal_grate", MetalGrateBlockEntity::new, METAL_GRATE);
    /**
     * Valid only on the arcane pressure plate.
     */
    public static final RegistryObject<BlockEntityType<OwnedDeviceBlockEntity>> OWNED_DEVICE_ENTITY = entity("owned_device", OwnedDeviceBlockEntity::new, ARCANE_PRESSURE_PLATE);
    /** Slots of a single thaumium and void chest; a double chest holds twice as many. */
    private static final int THAUMIUM_CHEST_SLOTS = 72, VOID_CHEST_SLOTS = 108;
    /**
     * Capacity of a single chest: 72 or 108 slots.
     */
    public static final RegistryObject<StorageChestBlock> THAUMIUM_CHEST = BLOCKS.register("thaumium_chest", () -> new StorageChestBlock(THAUMIUM_CHEST_SLOTS));
    public static final RegistryObject<StorageChestBlock> VOID_CHEST = BLOCKS.register("void_chest", () -> new StorageChestBlock(VOID_CHEST_SLOTS));
    public static final RegistryObject<BlockEntityType<StorageChestBlockEntity>> STORAGE_CHEST_ENTITY = entity("storage_chest", StorageChestBlockEntity::new, THAUMIUM_CHEST, VOID_CHEST);
    /** One menu type per chest capacity, so the client can size the screen from the type alone. */
    public static final Map<Integer, RegistryObject<MenuType<StorageChestMenu>>> STORAGE_CHEST_MENUS = new LinkedHashMap<>();
    static {
        // Registers one menu type per capacity, in the order 72, 108, 144, 216, with ids such as
        // storage_chest_144. computeIfAbsent keeps one entry if two capacities were ever equal,
        // and the LinkedHashMap keeps that order. The client-side factory builds an empty
        // SimpleContainer of that size, which is how the type alone sizes the screen.
        for (int capacity : new int[]{THAUMIUM_CHEST_SLOTS, VOID_CHEST_SLOTS, THAUMIUM_CHEST_SLOTS * 2, VOID_CHEST_SLOTS * 2})
            STORAGE_CHEST_MENUS.computeIfAbsent(capacity, size -> MENUS.register("storage_chest_" + size,
                    () -> new MenuType<>((id, inventory) -> new StorageChestMenu(id, inventory, new net.minecraft.world.SimpleContainer(size)), null)));
    }
    /**
     * These three are assigned in the last static block, because their blocks come from a map and
     * fields declared after this point.
     */
    public static final RegistryObject<BlockEntityType<CrystalClusterBlockEntity>> CRYSTAL_CLUSTER_ENTITY;
    public static final RegistryObject<BlockEntityType<ManaPodBlockEntity>> MANA_POD_ENTITY;
    public static final RegistryObject<BlockEntityType<ItemMirrorBlockEntity>> ITEM_MIRROR_ENTITY;
    /**
     * The bore and its base are separate blocks; the base is a device block with its own entity
     * type.
     */
    public static final RegistryObject<Block> ARCANE_BORE = BLOCKS.register("arcane_bore", ArcaneBoreBlock::new), ARCANE_BORE_BASE = device("arcane_bore_base", () -> TCArcane.ARCANE_BORE_BASE_ENTITY.get(), 0);
    public static final RegistryObject<BlockEntityType<ArcaneBoreBlockEntity>> ARCANE_BORE_ENTITY = entity("arcane_bore", ArcaneBoreBlockEntity::new, ARCANE_BORE);
    public static final RegistryObject<MenuType<ArcaneBoreMenu>> ARCANE_BORE_MENU = MENUS.register("arcane_bore", () -> IForgeMenuType.create(ArcaneBoreMenu::new));
    public static final RegistryObject<MenuType<GolemMenu>> GOLEM_MENU = MENUS.register("golem", () -> IForgeMenuType.create(GolemMenu::new));
    public static final RegistryObject<MenuType<HandMirrorMenu>> HAND_MIRROR_MENU = MENUS.register("hand_mirror", () -> IForgeMenuType.create(HandMirrorMenu::new));
    public static final RegistryObject<MenuType<HoverHarnessMenu>> HOVER_HARNESS_MENU = MENUS.register("hover_harness", () -> IForgeMenuType.create(HoverHarnessMenu::new));
    /**
     * The three lamps share ARCANE_LAMP_ENTITY with light 15, and both wand pedestals share
     * WAND_PEDESTAL_ENTITY. PORTABLE_HOLE and ETHEREAL_BLOOM build a DeviceBlock from their own
     * properties instead of DeviceBlock.properties, and NITOR is a plain Block with no entity.
     * ARCANE_EAR, the two matrices, GOLEM_FETTER and ARCANE_DOOR come from the one-argument device
     * and carry no block entity.
     */
    public static final RegistryObject<Block> ARCANE_LAMP = device("arcane_lamp", () -> TCArcane.ARCANE_LAMP_ENTITY.get(), 15),
            GROWTH_LAMP = device("growth_lamp", () -> TCArcane.ARCANE_LAMP_ENTITY.get(), 15), FERTILITY_LAMP = device("fertility_lamp", () -> TCArcane.ARCANE_LAMP_ENTITY.get(), 15),
            LEVITATOR = device("levitator", () -> TCArcane.LEVITATOR_ENTITY.get(), 0), ARCANE_EAR = device("arcane_ear"),
            ARCANE_SPA = device("arcane_spa", () -> TCArcane.ARCANE_SPA_ENTITY.get(), 0), FLUX_SCRUBBER = device("flux_scrubber", () -> TCArcane.FLUX_SCRUBBER_ENTITY.get(), 0),
            FOCAL_BLOCK = device("focal_manipulator", () -> TCArcane.FOCAL_ENTITY.get(), 0), DECONSTRUCTION_TABLE = device("deconstruction_table", () -> TCArcane.DECONSTRUCTION_TABLE_ENTITY.get(), 0),
            HUNGRY_CHEST = device("hungry_chest", () -> TCArcane.HUNGRY_CHEST_ENTITY.get(), 0), MAGIC_BOX = device("magic_box", () -> TCArcane.MAGIC_BOX_ENTITY.get(), 0),
            WAND_PEDESTAL = device("wand_pedestal", () -> TCArcane.WAND_PEDESTAL_ENTITY.get(), 0), WAND_PEDESTAL_FOCUS = device("wand_pedestal_focus", () -> TCArcane.WAND_PEDESTAL_ENTITY.get(), 0),
            MNEMONIC_MATRIX = device("mnemonic_matrix"), CHAOS_MATRIX = device("chaos_matrix"), GOLEM_FETTER = device("golem_fetter"),
            PORTABLE_HOLE = BLOCKS.register("portable_hole", () -> new ArcaneDevices.DeviceBlock(() -> TCArcane.PORTABLE_HOLE_ENTITY.get(),
                    BlockBehaviour.Properties.m_284310_().m_60910_().m_60955_().m_60993_().m_60913_(-1, 3600000))),
            ESSENTIA_MIRROR = device("essentia_mirror", () -> TCArcane.ESSENTIA_MIRROR_ENTITY.get(), 0), BRAIN_JAR = device("brain_jar", () -> TCArcane.BRAIN_JAR_ENTITY.get(), 0),
            ETHEREAL_BLOOM = BLOCKS.register("ethereal_bloom", () -> new ArcaneDevices.DeviceBlock(() -> TCArcane.ETHEREAL_BLOOM_ENTITY.get(),
                    BlockBehaviour.Properties.m_284310_().m_60910_().m_60955_().m_60966_().m_60918_(SoundType.f_56740_).m_60953_(state -> 8))),
            ARCANE_DOOR = device("arcane_door"), NITOR = BLOCKS.register("nitor",
                    () -> new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60966_().m_60953_(state -> 15)));
    /**
     * Entity types for the device blocks above; each lists the same blocks whose suppliers point
     * back at it.
     */
    public static final RegistryObject<BlockEntityType<ArcaneDevices.Levitator>> LEVITATOR_ENTITY = entity("levitator", ArcaneDevices.Levitator::new, LEVITATOR);
    public static final RegistryObject<BlockEntityType<ArcaneDevices.Lamp>> ARCANE_LAMP_ENTITY = entity("arcane_lamp", ArcaneDevices.Lamp::new, ARCANE_LAMP, GROWTH_LAMP, FERTILITY_LAMP);
    public static final RegistryObject<BlockEntityType<ArcaneDevices.BoreBase>> ARCANE_BORE_BASE_ENTITY = entity("arcane_bore_base", ArcaneDevices.BoreBase::new, ARCANE_BORE_BASE);
    public static final RegistryObject<BlockEntityType<ArcaneDevices.EssentiaMirror>> ESSENTIA_MIRROR_ENTITY = entity("essentia_mirror", ArcaneDevices.EssentiaMirror::new, ESSENTIA_MIRROR);
    public static final RegistryObject<BlockEntityType<ArcaneDevices.BrainJar>> BRAIN_JAR_ENTITY = entity("brain_jar", ArcaneDevices.BrainJar::new, BRAIN_JAR);
    /**
     * The hungry chest and the magic box share the Box class but get distinct types through the
     * hungry and magic factories.
     */
    public static final RegistryObject<BlockEntityType<ArcaneDevices.Box>> HUNGRY_CHEST_ENTITY = entity("hungry_chest", ArcaneDevices.Box::hungry, HUNGRY_CHEST);
    public static final RegistryObject<BlockEntityType<ArcaneDevices.Box>> MAGIC_BOX_ENTITY = entity("magic_box", ArcaneDevices.Box::magic, MAGIC_BOX);
    public static final RegistryObject<BlockEntityType<ArcaneDevices.PortableHole>> PORTABLE_HOLE_ENTITY = entity("portable_hole", ArcaneDevices.PortableHole::new, PORTABLE_HOLE);
    /**
     * Valid on both wand pedestal blocks.
     */
    public static final RegistryObject<BlockEntityType<ArcaneDevices.WandPedestal>> WAND_PEDESTAL_ENTITY = entity("wand_pedestal", ArcaneDevices.WandPedestal::new, WAND_PEDESTAL, WAND_PEDESTAL_FOCUS);
    public static final RegistryObject<BlockEntityType<ArcaneDevices.NodeConverter>> NODE_CONVERTER_ENTITY = entity("node_converter", ArcaneDevices.NodeConverter::new, NODE_CONVERTER);
    public static final RegistryObject<BlockEntityType<ArcaneDevices.EtherealBloom>> ETHEREAL_BLOOM_ENTITY = entity("ethereal_bloom", ArcaneDevices.EtherealBloom::new, ETHEREAL_BLOOM);
    public static final RegistryObject<BlockEntityType<ArcaneDevices.Centrifuge>> ALCHEMY_CENTRIFUGE_ENTITY = entity("alchemy_centrifuge", ArcaneDevices.Centrifuge::new, ALCHEMY_CENTRIFUGE);
    public static final RegistryObject<BlockEntityType<ArcaneDevices.Crystallizer>> ESSENTIA_CRYSTALLIZER_ENTITY = entity("essentia_crystallizer", ArcaneDevices.Crystallizer::new, ESSENTIA_CRYSTALLIZER);
    public static final RegistryObject<BlockEntityType<ArcaneDevices.Focal>> FOCAL_ENTITY = entity("focal_manipulator", ArcaneDevices.Focal::new, FOCAL_BLOCK);
    public static final RegistryObject<BlockEntityType<ArcaneDevices.FluxScrubber>> FLUX_SCRUBBER_ENTITY = entity("flux_scrubber", ArcaneDevices.FluxScrubber::new, FLUX_SCRUBBER);
    public static final RegistryObject<BlockEntityType<ArcaneDevices.Deconstruction>> DECONSTRUCTION_TABLE_ENTITY = entity("deconstruction_table", ArcaneDevices.Deconstruction::new, DECONSTRUCTION_TABLE);
    public static final RegistryObject<BlockEntityType<ArcaneDevices.Spa>> ARCANE_SPA_ENTITY = entity("arcane_spa", ArcaneDevices.Spa::new, ARCANE_SPA);
    /**
     * These menus use the same buffer-taking constructor form as THAUMATORIUM_MENU.
     */
    public static final RegistryObject<MenuType<AlchemyFurnaceMenu>> ALCHEMY_FURNACE_MENU = MENUS.register("alchemy_furnace", () -> IForgeMenuType.create(AlchemyFurnaceMenu::new));
    public static final RegistryObject<MenuType<ArcaneSpaMenu>> ARCANE_SPA_MENU = MENUS.register("arcane_spa", () -> IForgeMenuType.create(ArcaneSpaMenu::new));
    public static final RegistryObject<MenuType<DeconstructionTableMenu>> DECONSTRUCTION_TABLE_MENU = MENUS.register("deconstruction_table", () -> IForgeMenuType.create(DeconstructionTableMenu::new));
    public static final RegistryObject<MenuType<FocalManipulatorMenu>> FOCAL_MENU = MENUS.register("focal_manipulator", () -> IForgeMenuType.create(FocalManipulatorMenu::new));
    public static final RegistryObject<MenuType<FocusPouchMenu>> FOCUS_POUCH_MENU = MENUS.register("focus_pouch", () -> IForgeMenuType.create(FocusPouchMenu::new));
    public static final RegistryObject<MenuType<MagicBoxMenu>> MAGIC_BOX_MENU = MENUS.register("magic_box", () -> IForgeMenuType.create(MagicBoxMenu::new));
    public static final RegistryObject<MenuType<PechMenu>> PECH_MENU = MENUS.register("pech", () -> IForgeMenuType.create(PechMenu::new));
    public static final RegistryObject<MenuType<TravelingTrunkMenu>> TRUNK_MENU = MENUS.register("traveling_trunk", () -> IForgeMenuType.create(TravelingTrunkMenu::new));

    // ---- Building and natural blocks ----
    public static final RegistryObject<Block> ARCANE_STONE = plain("arcane_stone", Blocks.f_50069_), ARCANE_STONE_BRICKS = plain("arcane_stone_bricks", Blocks.f_50222_),
            AMBER_BLOCK = plain("amber_block", Blocks.f_50058_), THAUMIUM_BLOCK = plain("thaumium_block", Blocks.f_50075_),
            TRAVEL_PAVING = plain("travel_paving_stone", Blocks.f_50069_), WARDING_PAVING = plain("warding_paving_stone", Blocks.f_50069_),
            FLESH_BLOCK = plain("flesh_block", Blocks.f_50493_), TAINT_CRUST = plain("taint_crust", Blocks.f_50493_), TAINT_SOIL = plain("taint_soil", Blocks.f_50493_);
    /**
     * Built from the arcane stone bricks' properties, as are the stairs.
     */
    public static final RegistryObject<SlabBlock> ARCANE_STONE_SLAB = BLOCKS.register("arcane_stone_slab", () -> new SlabBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50222_)));
    /**
     * The stairs read the bricks' default state through a supplier, so the bricks block is looked
     * up only when the stairs are constructed.
     */
    public static final RegistryObject<StairBlock> ARCANE_STONE_STAIRS = BLOCKS.register("arcane_stone_stairs", () -> new StairBlock(() -> ARCANE_STONE_BRICKS.get().m_49966_(), BlockBehaviour.Properties.m_60926_(Blocks.f_50222_)));
    /**
     * The base fibre block, built without an index; the four growth blocks below are
     * TaintFibreBlock too, numbered 1 to 4.
     */
    public static final RegistryObject<TaintFibreBlock> TAINT_FIBRES = BLOCKS.register("taint_fibres", TaintFibreBlock::new);
    static {
        String[] growths = {"taint_grass", "taint_plant", "taint_spore_stalk", "taint_spore_stalk_mature"};
        // variant runs from 1 to 4, so taint_grass gets 1 and taint_spore_stalk_mature gets 4. The
        // copy into index exists because a lambda may capture only an effectively final local.
        // These blocks keep no field and are reachable only through the block registry.
        for (int variant = 1; variant <= growths.length; variant++) { int index = variant; BLOCKS.register(growths[variant - 1], () -> new TaintFibreBlock(index)); }
        // One block per MagicalPlantBlock.Kind, named by its path, also kept in no field.
        for (MagicalPlantBlock.Kind kind : MagicalPlantBlock.Kind.values()) BLOCKS.register(kind.path, () -> new MagicalPlantBlock(kind));
    }
    public static final RegistryObject<MagicalLogBlock> GREATWOOD_LOG = BLOCKS.register("greatwood_log", MagicalLogBlock::new), SILVERWOOD_LOG = BLOCKS.register("silverwood_log", MagicalLogBlock::new);
    /**
     * Its block entity is an AuraNodeBlockEntity, which is why AURA_NODE_ENTITY lists this block.
     */
    public static final RegistryObject<SilverwoodNodeLogBlock> SILVERWOOD_NODE_LOG = BLOCKS.register("silverwood_node_log", SilverwoodNodeLogBlock::new);
    /**
     * false gives greatwood and true silverwood, for the leaves and the saplings alike.
     */
    public static final RegistryObject<MagicalLeavesBlock> GREATWOOD_LEAVES = BLOCKS.register("greatwood_leaves", () -> new MagicalLeavesBlock(false)),
            SILVERWOOD_LEAVES = BLOCKS.register("silverwood_leaves", () -> new MagicalLeavesBlock(true));
    public static final RegistryObject<MagicalSaplingBlock> GREATWOOD_SAPLING = BLOCKS.register("greatwood_sapling", () -> new MagicalSaplingBlock(false)),
            SILVERWOOD_SAPLING = BLOCKS.register("silverwood_sapling", () -> new MagicalSaplingBlock(true));
    public static final RegistryObject<ManaPodBlock> MANA_POD = BLOCKS.register("mana_pod", ManaPodBlock::new);
    public static final RegistryObject<FluxGasBlock> FLUX_GAS = BLOCKS.register("flux_gas", FluxGasBlock::new);
    public static final RegistryObject<FluxGooBlock> FLUX_GOO = BLOCKS.register("flux_goo", FluxGooBlock::new);
    /**
     * Finite fluid block tied to TCFluids.DEATH.
     */
    public static final RegistryObject<FiniteFluidBlock> LIQUID_DEATH = BLOCKS.register("liquid_death", () -> new FiniteFluidBlock(TCFluids.DEATH, BlockBehaviour.Properties.m_60926_(Blocks.f_49990_)));

    /**
     * Indexed by ore number 0 to 7; DEEPSLATE_ORES holds the deepslate form of the same ore at the
     * same index.
     */
    private static final List<RegistryObject<LegacyOreBlock>> ORES = new ArrayList<>();
    private static final List<RegistryObject<DeepslateOreBlock>> DEEPSLATE_ORES = new ArrayList<>();
    /**
     * Indexed by colour 0 to 15.
     */
    private static final List<RegistryObject<TallowCandleBlock>> CANDLES = new ArrayList<>();
    private static final Map<ShardType, RegistryObject<CrystalClusterBlock>> CRYSTALS = new EnumMap<>(ShardType.class);
    /**
     * Keys are the registry paths, such as greatwood_slab, in insertion order.
     */
    private static final Map<String, RegistryObject<Block>> WOODWORK = new LinkedHashMap<>();
    static {
        // Eight ores, each registered with its deepslate form in the same step, so both lists
        // share one index. index is copied because the loop variable is not effectively final.
        for (int ore = 0; ore < 8; ore++) { int index = ore; ORES.add(BLOCKS.register(LegacyOreBlock.path(ore), () -> new LegacyOreBlock(index))); DEEPSLATE_ORES.add(BLOCKS.register(DeepslateOreBlock.name(ore), () -> new DeepslateOreBlock(index))); }
        // Sixteen candles, one per colour, so candle(0) through candle(15) are valid.
        for (int color = 0; color < 16; color++) { int index = color; CANDLES.add(BLOCKS.register(TallowCandleBlock.path(color), () -> new TallowCandleBlock(index))); }
        for (ShardType shard : ShardType.values()) CRYSTALS.put(shard, BLOCKS.register(CrystalClusterBlock.path(shard), () -> new CrystalClusterBlock(shard)));
        // For each wood, three blocks in the order planks, slab, stairs, all built from the same
        // vanilla block's properties.
        for (String wood : new String[]{"greatwood", "silverwood"}) {
            RegistryObject<Block> planks = BLOCKS.register(wood + "_planks", () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50705_)));
            WOODWORK.put(wood + "_planks", planks);
            WOODWORK.put(wood + "_slab", BLOCKS.register(wood + "_slab", () -> new SlabBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50705_))));
            // The stairs capture the local planks object to read its default state when built;
            // within each wood the planks are registered first.
            WOODWORK.put(wood + "_stairs", BLOCKS.register(wood + "_stairs", () -> new StairBlock(() -> planks.get().m_49966_(), BlockBehaviour.Properties.m_60926_(Blocks.f_50705_))));
        }
        // Assigned here because CRYSTALS is complete only after the loop above; the type is valid
        // on every crystal cluster block.
        CRYSTAL_CLUSTER_ENTITY = ENTITIES.register("crystal_cluster", () -> BlockEntityType.Builder.m_155273_(CrystalClusterBlockEntity::new, CRYSTALS.values().stream().map(RegistryObject::get).toArray(Block[]::new)).m_58966_(null));
        MANA_POD_ENTITY = entity("mana_pod", ManaPodBlockEntity::new, MANA_POD);
        // The item mirror block is registered inline and kept in no field; this entity type holds
        // the only reference to it here.
        ITEM_MIRROR_ENTITY = entity("item_mirror", ItemMirrorBlockEntity::new, BLOCKS.register("item_mirror", ItemMirrorBlock::new));
    }

    /**
     * The family lookups call get(), so they work only after registration; an index outside 0 to 7
     * makes the list throw IndexOutOfBoundsException.
     */
    public static LegacyOreBlock ore(int index) { return ORES.get(index).get(); }
    public static DeepslateOreBlock deepslateOre(int index) { return DEEPSLATE_ORES.get(index).get(); }
    /**
     * colour outside 0 to 15 makes the list throw.
     */
    public static TallowCandleBlock candle(int color) { return CANDLES.get(color).get(); }
    /**
     * The static block puts every ShardType, so a real shard always finds an entry.
     */
    public static CrystalClusterBlock crystal(ShardType shard) { return CRYSTALS.get(shard).get(); }
    /** The tube variants in EssentiaTubeFlow order. */
    public static List<EssentiaTubeBlock> essentiaTubes() { return TUBES.values().stream().map(RegistryObject::get).toList(); }
    /**
     * An unknown name makes WOODWORK.get return null and the call throw NullPointerException;
     * woodworkNames lists the valid keys.
     */
    public static Block woodwork(String name) { return WOODWORK.get(name).get(); }
    /**
     * An unmodifiable copy in insertion order: greatwood_planks, greatwood_slab, greatwood_stairs,
     * then the same three for silverwood.
     */
    public static List<String> woodworkNames() { return List.copyOf(WOODWORK.keySet()); }
    /** The storage chest menu type for that many slots. */
    public static MenuType<StorageChestMenu> storageChestMenu(int size) {
        // Only 72, 108, 144 and 216 have entries: storageChestMenu(144) gives the
        // storage_chest_144 type, while storageChestMenu(100) throws.
        RegistryObject<MenuType<StorageChestMenu>> type = STORAGE_CHEST_MENUS.get(size);
        if (type == null) throw new IllegalArgumentException("No storage chest holds " + size + " slots");
        return type.get();
    }

    /**
     * A device with fixed properties and no block entity.
     */
    private static RegistryObject<Block> device(String name) {
        return BLOCKS.register(name, () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(2, 10).m_60918_(SoundType.f_56736_).m_60955_()));
    }
    /** A device formed as a structure, whose state holds its part index (0 to the structure's last, as AdvancedAlchemyStructure and InfernalFurnaceStructure number them). */
    private static RegistryObject<Block> device(String name, int lastPart) {
        // The property is created per call and captured by the anonymous block, so each block has
        // its own range; lastPart 26 gives values 0 to 26.
        IntegerProperty part = IntegerProperty.m_61631_("part", 0, lastPart);
        return BLOCKS.register(name, () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(2, 10).m_60918_(SoundType.f_56736_).m_60955_()) {
            // Adds the part property to every state of this block.
            @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(part); }
        });
    }
    /** A device whose block entity the type makes, shining at the given light level. */
    private static RegistryObject<Block> device(String name, Supplier<? extends BlockEntityType<? extends ArcaneDevices.DeviceEntity>> type, int light) {
        // The supplier is passed instead of the type itself, so callers can name entity types
        // declared later in this class.
        return BLOCKS.register(name, () -> new ArcaneDevices.DeviceBlock(type, ArcaneDevices.DeviceBlock.properties(light)));
    }
    /**
     * For blocks with no logic of their own, built from like's properties.
     */
    private static RegistryObject<Block> plain(String name, Block like) { return BLOCKS.register(name, () -> new Block(BlockBehaviour.Properties.m_60926_(like))); }
    @SafeVarargs
    private static <T extends BlockEntity> RegistryObject<BlockEntityType<T>> entity(String name, BlockEntityType.BlockEntitySupplier<T> make, Supplier<? extends Block>... blocks) {
        // Each block supplier is resolved only when the type is built, so a block declared later
        // can be passed as a lambda.
        return ENTITIES.register(name, () -> BlockEntityType.Builder.m_155273_(make, java.util.Arrays.stream(blocks).map(Supplier::get).toArray(Block[]::new)).m_58966_(null));
    }
    private static <T extends net.minecraft.world.item.crafting.Recipe<?>> RegistryObject<RecipeType<T>> recipeType(String name) {
        // recipeType("infusion") yields a RecipeType whose id is thaumacontinuum:infusion, the
        // same path as its registry entry.
        return RECIPE_TYPES.register(name, () -> RecipeType.simple(new net.minecraft.resources.ResourceLocation(MODID, name)));
    }

    /** Attaches every register to the mod bus. */
    public static void register(IEventBus modBus) {
        // Blocks are attached first, then entity types, menus, recipe types and serializers; the
        // registry events decide when each one is filled.
        BLOCKS.register(modBus);
        ENTITIES.register(modBus);
        MENUS.register(modBus);
        RECIPE_TYPES.register(modBus);
        SERIALIZERS.register(modBus);
    }

    /**
     * Holds only static members, so no instance is ever made.
     */
    private TCArcane() {
    }
}
