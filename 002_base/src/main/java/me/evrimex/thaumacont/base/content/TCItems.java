/*
 * Declares the items of the thaumacontinuum namespace in one deferred register (TCEldritch and
 * TCCleansing keep their own): the wand, its parts, foci and tools, research items, materials,
 * gear, golem parts, spawn eggs, and the item form of the placeable blocks of TCArcane and
 * TCTables (a block item carries its block's id). Families are kept in maps and reached through
 * the lookups below, which resolve only after registration. register(modBus) adds the
 * optional-metal clusters from MetalAlchemy and attaches the register to the mod bus.
 */
package me.evrimex.thaumacont.base.content;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import me.evrimex.thaumacont.base.api.ItemRunic;

/**
 * Hands each item to one DeferredRegister as a name plus a lazy supplier. Static fields and static
 * blocks run top to bottom when the class first initializes, so entries enter the register in the
 * order written, while each supplier only builds its item later, when the registry is filled.
 * Suppliers that need another registry's object (a block by path, a jar block, an entity type)
 * look it up inside the lambda, so nothing is resolved during class loading. Family items go into
 * maps that the static lookup methods read and unwrap. Calling register(modBus) initializes the
 * class first if needed, so all static entries precede the MetalAlchemy additions and the
 * attachment to the bus.
 */
public final class TCItems {
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "thaumacontinuum");

    // ---- Thaumaturgy: the wand, its foci and the research tools ----
    public static final RegistryObject<Item> CASTING_WAND = ITEMS.register("casting_wand", CastingWandItem::new);
    /**
     * Every path passed to ITEMS must be unique within this register, because DeferredRegister
     * rejects a repeated name when it is registered.
     */
    public static final RegistryObject<Item> THAUMOMETER = ITEMS.register("thaumometer", ThaumometerItem::new);
    /**
     * The same class serves both books; the boolean passed to the constructor separates the cheat
     * copy (true) from the normal one (false).
     */
    public static final RegistryObject<Item> THAUMONOMICON = ITEMS.register("thaumonomicon", () -> new ThaumonomiconItem(false));
    public static final RegistryObject<Item> CHEAT_THAUMONOMICON = ITEMS.register("cheat_thaumonomicon", () -> new ThaumonomiconItem(true));
    public static final RegistryObject<Item> SCRIBING_TOOLS = ITEMS.register("scribing_tools", ScribingToolsItem::new);
    /**
     * The three research note items share one class and differ only in the Kind given to the
     * constructor.
     */
    public static final RegistryObject<Item> RESEARCH_NOTES = ITEMS.register("research_notes", () -> new ResearchNotesItem(ResearchNotesItem.Kind.NOTES));
    public static final RegistryObject<Item> UNKNOWN_RESEARCH_NOTES = ITEMS.register("unknown_research_notes", () -> new ResearchNotesItem(ResearchNotesItem.Kind.UNKNOWN));
    public static final RegistryObject<Item> DISCOVERY = ITEMS.register("discovery", () -> new ResearchNotesItem(ResearchNotesItem.Kind.DISCOVERY));
    public static final RegistryObject<Item> KNOWLEDGE_FRAGMENT = plain("knowledge_fragment");
    public static final RegistryObject<Item> FOCUS_POUCH = ITEMS.register("focus_pouch", FocusPouchItem::new);
    public static final RegistryObject<Item> EXCAVATION_FOCUS = ITEMS.register("focus_excavation", ExcavationFocusItem::new);
    public static final RegistryObject<Item> PORTABLE_HOLE_FOCUS = ITEMS.register("focus_portable_hole", PortableHoleFocusItem::new);
    public static final RegistryObject<Item> TRADE_FOCUS = ITEMS.register("focus_trade", TradeFocusItem::new);
    public static final RegistryObject<Item> WARDING_FOCUS = ITEMS.register("focus_warding", WardingFocusItem::new);
    /**
     * The trailing strings are passed to CombatFocusItem as its primal list; shock gives the three
     * names aer, ordo and perditio.
     */
    public static final RegistryObject<Item> SHOCK_FOCUS = combat("focus_shock", CombatFocusItem.Kind.SHOCK, "aer", "ordo", "perditio");
    public static final RegistryObject<Item> FIRE_FOCUS = combat("focus_fire", CombatFocusItem.Kind.FIRE, "ignis", "perditio");
    public static final RegistryObject<Item> FROST_FOCUS = combat("focus_frost", CombatFocusItem.Kind.FROST, "aqua", "ordo", "perditio");
    /**
     * Pech passes no primal names, so the varargs parameter of combat arrives as an empty array
     * rather than null.
     */
    public static final RegistryObject<Item> PECH_FOCUS = combat("focus_pech", CombatFocusItem.Kind.PECH);
    public static final RegistryObject<Item> HELLBAT_FOCUS = combat("focus_hellbat", CombatFocusItem.Kind.HELLBAT, "ignis", "aer", "perditio");
    public static final RegistryObject<Item> PRIMAL_FOCUS = combat("focus_primal", CombatFocusItem.Kind.PRIMAL, "aer", "terra", "ignis", "aqua", "ordo", "perditio");
    public static final RegistryObject<Item> ESSENTIA_RESONATOR = single("essentia_resonator", Rarity.COMMON);
    static {
        // These three are registered without a field, so code can reach them only through the item
        // registry by their names.
        single("sanity_checker", Rarity.UNCOMMON);
        single("iron_key", Rarity.COMMON);
        single("gold_key", Rarity.UNCOMMON);
    }
    public static final RegistryObject<Item> SINISTER_STONE = ITEMS.register("sinister_stone", SinisterStoneItem::new);
    /**
     * The bow is built with vanilla BowItem and plain properties rather than a custom class.
     */
    public static final RegistryObject<Item> BONE_BOW = ITEMS.register("bone_bow", () -> new BowItem(new Item.Properties().m_41503_(512).m_41497_(Rarity.UNCOMMON)));

    // ---- Alchemy and essentia ----
    public static final RegistryObject<Item> ALUMENTUM = ITEMS.register("alumentum", AlumentumItem::new);
    /**
     * Nitor becomes a BlockItem through block(), so a block named nitor must already be in the
     * block registry when this supplier runs.
     */
    public static final RegistryObject<Item> NITOR = block("nitor");
    public static final RegistryObject<Item> EMPTY_PHIAL = plain("empty_phial");
    public static final RegistryObject<Item> ESSENTIA_PHIAL = ITEMS.register("essentia_phial", EssentiaPhialItem::new);
    public static final RegistryObject<EssenceCrystalItem> ESSENCE_CRYSTAL = ITEMS.register("essence_crystal", EssenceCrystalItem::new);
    public static final RegistryObject<WispEssenceItem> WISP_ESSENCE = ITEMS.register("wisp_essence", WispEssenceItem::new);
    public static final RegistryObject<Item> MANA_BEAN = ITEMS.register("mana_bean", ManaBeanItem::new);
    public static final RegistryObject<Item> JAR_LABEL = ITEMS.register("jar_label", JarLabelItem::new);
    /**
     * TCArcane.ESSENTIA_JAR.get() is called inside the lambda, so the jar block is read only when
     * the item is built, not when this field initializes.
     */
    public static final RegistryObject<Item> ESSENTIA_JAR = ITEMS.register("essentia_jar", () -> new EssentiaJarItem(TCArcane.ESSENTIA_JAR.get(), false));
    /**
     * The filled jar wraps the same block and flag as the empty one; the two are told apart only
     * by their registry names.
     */
    public static final RegistryObject<Item> FILLED_ESSENTIA_JAR = ITEMS.register("filled_essentia_jar", () -> new EssentiaJarItem(TCArcane.ESSENTIA_JAR.get(), false));
    /**
     * Both void jar items pass true where the essentia jars pass false, and both use
     * TCArcane.VOID_JAR.
     */
    public static final RegistryObject<Item> VOID_JAR = ITEMS.register("void_jar", () -> new EssentiaJarItem(TCArcane.VOID_JAR.get(), true));
    public static final RegistryObject<Item> FILLED_VOID_JAR = ITEMS.register("filled_void_jar", () -> new EssentiaJarItem(TCArcane.VOID_JAR.get(), true));
    /**
     * Each mirror item is handed the block registered under its own path, found through
     * registered().
     */
    public static final RegistryObject<Item> ESSENTIA_MIRROR = ITEMS.register("essentia_mirror", () -> new EssentiaMirrorItem(registered("essentia_mirror")));
    public static final RegistryObject<Item> ITEM_MIRROR = ITEMS.register("item_mirror", () -> new ItemMirrorItem(registered("item_mirror")));
    static {
        // The liquid_death block item and its bucket are registered together and have no fields;
        // they are found by name.
        block("liquid_death");
        ITEMS.register("liquid_death_bucket", () -> new BucketItem(TCFluids.DEATH, new Item.Properties().m_41495_(Items.f_42446_).m_41487_(1)));
    }
    public static final RegistryObject<Item> PURE_WATER_BUCKET = ITEMS.register("purifying_water_bucket",
            () -> new BucketItem(TCFluids.PURE, new Item.Properties().m_41495_(Items.f_42446_).m_41487_(1)));

    // ---- Materials ----
    public static final RegistryObject<Item> PRIMAL_CHARM = plain("primal_charm");
    public static final RegistryObject<Item> PRIMORDIAL_PEARL = ITEMS.register("primordial_pearl", () -> new Item(new Item.Properties().m_41487_(16).m_41497_(Rarity.EPIC)));
    public static final RegistryObject<Item> TAINTED_GOO = plain("tainted_goo");
    static {
        // The taint bottle is registered without a field, so it has no static handle here.
        ITEMS.register("taint_bottle", TaintBottleItem::new);
    }
    public static final RegistryObject<Item> TAINTED_TENDRIL = plain("tainted_tendril");
    /**
     * The brain is an ordinary Item made edible by attaching a FoodProperties built from the
     * builder.
     */
    public static final RegistryObject<Item> ZOMBIE_BRAIN = ITEMS.register("zombie_brain",
            () -> new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(4).m_38758_(0.2F).m_38767_())));

    // ---- Gear ----
    public static final RegistryObject<Item> GOGGLES = ITEMS.register("goggles", GogglesItem::new);
    /**
     * The robe armour set has chest, legs and boots fields but no helmet field, while the void
     * robe below has helmet, chest and legs fields but no boots field.
     */
    public static final RegistryObject<Item> ROBE_CHEST = ITEMS.register("robe_chest", () -> new RobeArmorItem(ArmorItem.Type.CHESTPLATE));
    public static final RegistryObject<Item> ROBE_LEGS = ITEMS.register("robe_legs", () -> new RobeArmorItem(ArmorItem.Type.LEGGINGS));
    public static final RegistryObject<Item> ROBE_BOOTS = ITEMS.register("robe_boots", () -> new RobeArmorItem(ArmorItem.Type.BOOTS));
    public static final RegistryObject<Item> VOID_ROBE_HELMET = ITEMS.register("void_robe_helmet", () -> new VoidRobeArmorItem(ArmorItem.Type.HELMET));
    public static final RegistryObject<Item> VOID_ROBE_CHEST = ITEMS.register("void_robe_chestplate", () -> new VoidRobeArmorItem(ArmorItem.Type.CHESTPLATE));
    public static final RegistryObject<Item> VOID_ROBE_LEGS = ITEMS.register("void_robe_leggings", () -> new VoidRobeArmorItem(ArmorItem.Type.LEGGINGS));
    static {
        // The fortress pieces have no fields and are reached by their registry names.
        ITEMS.register("fortress_helmet", () -> new FortressArmorItem(ArmorItem.Type.HELMET));
        ITEMS.register("fortress_chestplate", () -> new FortressArmorItem(ArmorItem.Type.CHESTPLATE));
        ITEMS.register("fortress_leggings", () -> new FortressArmorItem(ArmorItem.Type.LEGGINGS));
    }
    public static final RegistryObject<Item> TRAVELLER_BOOTS = ITEMS.register("traveller_boots", TravellerBootsItem::new);
    /**
     * The harness comes from a nested class of HoverFlight; the girdle below is a plain single
     * item.
     */
    public static final RegistryObject<Item> HOVER_HARNESS = ITEMS.register("hover_harness", HoverFlight.Harness::new);
    public static final RegistryObject<Item> HOVER_GIRDLE = single("hover_girdle", Rarity.RARE);
    public static final RegistryObject<Item> HAND_MIRROR = ITEMS.register("hand_mirror", ItemMirrorItem.HandMirror::new);
    public static final RegistryObject<Item> ELEMENTAL_SHOVEL = ITEMS.register("elemental_shovel", ElementalShovelItem::new);
    static {
        // These elemental tools reuse exactly the tier, damage and speed numbers that thaumiumTool
        // uses for the matching thaumium tool, and change only the rarity, RARE instead of
        // UNCOMMON.
        ITEMS.register("elemental_pickaxe", () -> new PickaxeItem(ThaumiumToolTier.INSTANCE, 1, -2.8F, new Item.Properties().m_41497_(Rarity.RARE)));
        ITEMS.register("elemental_axe", () -> new AxeItem(ThaumiumToolTier.INSTANCE, 6.0F, -3.1F, new Item.Properties().m_41497_(Rarity.RARE)));
        ITEMS.register("elemental_hoe", () -> new HoeItem(ThaumiumToolTier.INSTANCE, -2, -1.0F, new Item.Properties().m_41497_(Rarity.RARE)));
        ITEMS.register("elemental_sword", () -> new SwordItem(ThaumiumToolTier.INSTANCE, 3, -2.4F, new Item.Properties().m_41497_(Rarity.RARE)));
        // The crusher is a PickaxeItem on VoidToolTier with damage 2, one more than the pickaxe
        // lines above.
        ITEMS.register("primal_crusher", () -> new PickaxeItem(VoidToolTier.INSTANCE, 2, -2.8F, new Item.Properties().m_41497_(Rarity.EPIC)));
        // Uses the first six ShardType constants by position, so ShardType needs at least six of
        // them or class initialization fails with an index error; element 0 registers
        // "primal_arrow_" followed by values()[0].material().
        for (int element = 0; element < 6; element++) plain("primal_arrow_" + ShardType.values()[element].material());
    }
    /**
     * Both amulets are unstackable single items and differ only in name and rarity.
     */
    public static final RegistryObject<Item> LESSER_VIS_AMULET = single("lesser_vis_amulet", Rarity.UNCOMMON);
    public static final RegistryObject<Item> VIS_AMULET = single("vis_amulet", Rarity.RARE);
    public static final RegistryObject<Item> GOLEM_BELL = ITEMS.register("golem_bell", GolemBellItem::new);
    public static final RegistryObject<Item> TRAVELING_TRUNK = ITEMS.register("traveling_trunk", TravelingTrunkItem::new);

    // ---- Spawn eggs ----
    public static final RegistryObject<Item> TAINT_HIVE_EGG = ITEMS.register("taint_hive_spawn_egg",
            () -> new TaintedSpawnEggItem(TCEntities.TAINT_HIVE::get, 0x6D4189, 0x3B1F53));
    public static final RegistryObject<Item> TAINT_SWARM_EGG = ITEMS.register("taint_swarm_spawn_egg",
            () -> new TaintedSpawnEggItem(TCEntities.TAINT_SWARM::get, 0x6D4189, 0xB477EC));

    // ---- Item forms of the thaumaturgy blocks ----
    public static final RegistryObject<Item> TABLE = ITEMS.register("table", () -> new TableItem(TCTables.TABLE.get(), false));
    /**
     * Each block() line from here on needs a block registered under the same path, or registered()
     * throws when the item is built.
     */
    public static final RegistryObject<Item> ARCANE_WORKBENCH = block("arcane_workbench");
    public static final RegistryObject<Item> CRUCIBLE = block("crucible");
    public static final RegistryObject<Item> ALCHEMY_FURNACE = block("alchemy_furnace");
    public static final RegistryObject<Item> ALEMBIC = block("alembic");
    public static final RegistryObject<Item> BELLOWS = block("bellows");
    public static final RegistryObject<Item> ALCHEMICAL_CONSTRUCT = block("alchemical_construct");
    public static final RegistryObject<Item> ADVANCED_ALCHEMICAL_CONSTRUCT = block("advanced_alchemical_construct");
    public static final RegistryObject<Item> ESSENTIA_RESERVOIR = block("essentia_reservoir");
    public static final RegistryObject<Item> INFUSION_MATRIX = block("infusion_matrix");
    public static final RegistryObject<Item> ARCANE_PEDESTAL = block("arcane_pedestal");
    public static final RegistryObject<Item> WORKBENCH_CHARGER = block("workbench_charger");
    public static final RegistryObject<Item> AURA_NODE = block("aura_node");
    public static final RegistryObject<Item> NODE_STABILIZER = block("node_stabilizer");
    public static final RegistryObject<Item> ADVANCED_NODE_STABILIZER = block("advanced_node_stabilizer");
    public static final RegistryObject<Item> NODE_CONVERTER = block("node_converter");
    public static final RegistryObject<Item> VIS_RELAY = block("vis_relay");
    public static final RegistryObject<Item> WARDED_GLASS = block("warded_glass");
    public static final RegistryObject<Item> ARCANE_PRESSURE_PLATE = block("arcane_pressure_plate");
    public static final RegistryObject<Item> METAL_GRATE = block("metal_grate");
    public static final RegistryObject<Item> THAUMIUM_CHEST = block("thaumium_chest");
    public static final RegistryObject<Item> VOID_CHEST = block("void_chest");
    public static final RegistryObject<Item> LEVITATOR = block("levitator");
    public static final RegistryObject<Item> FOCAL_MANIPULATOR = block("focal_manipulator");
    public static final RegistryObject<Item> WAND_PEDESTAL = block("wand_pedestal");
    public static final RegistryObject<Item> WAND_PEDESTAL_FOCUS = block("wand_pedestal_focus");
    public static final RegistryObject<Item> MNEMONIC_MATRIX = block("mnemonic_matrix");
    public static final RegistryObject<Item> CHAOS_MATRIX = block("chaos_matrix");
    public static final RegistryObject<Item> ARCANE_STONE = block("arcane_stone");
    public static final RegistryObject<Item> ARCANE_STONE_BRICKS = block("arcane_stone_bricks");
    public static final RegistryObject<Item> ARCANE_STONE_SLAB = block("arcane_stone_slab");
    public static final RegistryObject<Item> ARCANE_STONE_STAIRS = block("arcane_stone_stairs");
    public static final RegistryObject<Item> AMBER_BLOCK = block("amber_block");
    public static final RegistryObject<Item> THAUMIUM_BLOCK = block("thaumium_block");
    public static final RegistryObject<Item> FLESH_BLOCK = block("flesh_block");
    public static final RegistryObject<Item> TAINT_CRUST = block("taint_crust");
    public static final RegistryObject<Item> TAINT_SOIL = block("taint_soil");
    public static final RegistryObject<Item> TAINT_FIBRES = block("taint_fibres");
    public static final RegistryObject<Item> TAINT_GRASS = block("taint_grass");
    public static final RegistryObject<Item> TAINT_PLANT = block("taint_plant");
    public static final RegistryObject<Item> TAINT_SPORE_STALK = block("taint_spore_stalk");
    public static final RegistryObject<Item> TAINT_SPORE_STALK_MATURE = block("taint_spore_stalk_mature");
    public static final RegistryObject<Item> GREATWOOD_LOG = block("greatwood_log");
    public static final RegistryObject<Item> SILVERWOOD_LOG = block("silverwood_log");
    public static final RegistryObject<Item> GREATWOOD_LEAVES = block("greatwood_leaves");
    public static final RegistryObject<Item> SILVERWOOD_LEAVES = block("silverwood_leaves");
    public static final RegistryObject<Item> GREATWOOD_SAPLING = block("greatwood_sapling");
    public static final RegistryObject<Item> SILVERWOOD_SAPLING = block("silverwood_sapling");

    // ---- Families ----
    private static final Map<MaterialType, RegistryObject<Item>> MATERIALS = new EnumMap<>(MaterialType.class);
    private static final Map<ShardType, RegistryObject<Item>> SHARDS = new EnumMap<>(ShardType.class);
    private static final Map<ShardType, RegistryObject<Item>> CRYSTALS = new EnumMap<>(ShardType.class);
    private static final Map<NuggetType, RegistryObject<Item>> NUGGETS = new EnumMap<>(NuggetType.class);
    private static final Map<ClusterType, RegistryObject<Item>> CLUSTERS = new EnumMap<>(ClusterType.class);
    private static final Map<FoodType, RegistryObject<Item>> FOODS = new EnumMap<>(FoodType.class);
    private static final Map<MundaneBaubleType, RegistryObject<Item>> BAUBLES = new EnumMap<>(MundaneBaubleType.class);
    private static final Map<RunicBaubleType, RegistryObject<Item>> RUNIC_BAUBLES = new EnumMap<>(RunicBaubleType.class);
    private static final Map<ElementalRingType, RegistryObject<Item>> RINGS = new EnumMap<>(ElementalRingType.class);
    private static final Map<ThaumiumToolType, RegistryObject<Item>> TOOLS = new EnumMap<>(ThaumiumToolType.class);
    private static final Map<ThaumiumArmorType, RegistryObject<Item>> ARMOR = new EnumMap<>(ThaumiumArmorType.class);
    private static final Map<VoidEquipment.Tool, RegistryObject<Item>> VOID_TOOLS = new EnumMap<>(VoidEquipment.Tool.class);
    private static final Map<VoidEquipment.Armor, RegistryObject<Item>> VOID_ARMOR = new EnumMap<>(VoidEquipment.Armor.class);
    private static final Map<GolemMaterial, RegistryObject<Item>> GOLEMS = new EnumMap<>(GolemMaterial.class);
    /**
     * Keyed 0 to 5 in the order of the upgrades array below, so golemUpgrade(2) returns
     * golem_upgrade_fire.
     */
    private static final Map<Integer, RegistryObject<Item>> GOLEM_UPGRADES = new LinkedHashMap<>();
    /**
     * Keyed by component path in WandComponent.all() order; the same path is also the registry
     * name.
     */
    private static final Map<String, RegistryObject<Item>> WAND_COMPONENTS = new LinkedHashMap<>();
    private static final Map<String, RegistryObject<Item>> WOODWORK = new LinkedHashMap<>();
    /**
     * Keyed by colour 0 to 15, filled by the candle loop.
     */
    private static final Map<Integer, RegistryObject<Item>> CANDLES = new LinkedHashMap<>();
    private static final Map<LootBagItem.Kind, RegistryObject<Item>> LOOT_BAGS = new EnumMap<>(LootBagItem.Kind.class);
    private static final Map<MagicalPlantBlock.Kind, RegistryObject<Item>> PLANTS = new EnumMap<>(MagicalPlantBlock.Kind.class);
    private static final Map<TaintedAnimalEntity.Kind, RegistryObject<Item>> TAINTED_EGGS = new EnumMap<>(TaintedAnimalEntity.Kind.class);

    static {
        // Each MaterialType's path is both its registry name and the key it is stored under.
        for (MaterialType type : MaterialType.values()) MATERIALS.put(type, ITEMS.register(type.path(), () -> new MaterialItem(type)));
        for (ShardType type : ShardType.values()) {
            SHARDS.put(type, plain(type.path()));
            // A crystal cluster is a BlockItem for the block TCArcane.crystal(type) returns, with
            // its name taken from CrystalClusterBlock.path(type).
            CRYSTALS.put(type, ITEMS.register(CrystalClusterBlock.path(type), () -> new BlockItem(TCArcane.crystal(type), new Item.Properties())));
        }
        for (NuggetType type : NuggetType.values()) NUGGETS.put(type, plain(type.path()));
        for (ClusterType type : ClusterType.values()) CLUSTERS.put(type, plain(type.path()));
        for (FoodType type : FoodType.values())
            FOODS.put(type, ITEMS.register(type.path(), () -> new Item(new Item.Properties()
                    .m_41489_(new FoodProperties.Builder().m_38760_(type.nutrition()).m_38758_(type.saturation()).m_38767_()))));
        for (MundaneBaubleType type : MundaneBaubleType.values()) BAUBLES.put(type, single(type.path(), Rarity.COMMON));
        for (RunicBaubleType type : RunicBaubleType.values())
            RUNIC_BAUBLES.put(type, ITEMS.register(type.path(), () -> new ItemRunic(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE), type.charge())));
        for (ElementalRingType type : ElementalRingType.values()) RINGS.put(type, single(type.path(), Rarity.UNCOMMON));
        // thaumiumTool is called from the supplier, so each tool is built only when its item is
        // registered.
        for (ThaumiumToolType type : ThaumiumToolType.values()) TOOLS.put(type, ITEMS.register(type.path(), () -> thaumiumTool(type)));
        for (ThaumiumArmorType type : ThaumiumArmorType.values())
            ARMOR.put(type, ITEMS.register(type.path(), () -> new ArmorItem(ThaumiumArmorMaterial.INSTANCE, type.type(), new Item.Properties().m_41497_(Rarity.UNCOMMON))));
        // type::create is passed as the supplier, so each void tool is built only when the
        // registry fills.
        for (VoidEquipment.Tool type : VoidEquipment.Tool.values()) VOID_TOOLS.put(type, ITEMS.register(type.path, type::create));
        for (VoidEquipment.Armor type : VoidEquipment.Armor.values()) VOID_ARMOR.put(type, ITEMS.register(type.path, type::create));
        for (GolemMaterial material : GolemMaterial.values())
            GOLEMS.put(material, ITEMS.register("golem_" + material.name().toLowerCase(java.util.Locale.ROOT), () -> new GolemComponentItem.Placer(material)));
        for (GolemCoreType core : GolemCoreType.values())
            ITEMS.register("golem_core_" + core.name().toLowerCase(java.util.Locale.ROOT),
                    () -> new GolemComponentItem(new Item.Properties(), GolemComponentItem.Kind.CORE, core.ordinal()));
        // The blank core passes the fixed index 100 instead of a core ordinal.
        ITEMS.register("golem_core_blank", () -> new GolemComponentItem(new Item.Properties(), GolemComponentItem.Kind.CORE, 100));
        String[] upgrades = {"air", "earth", "fire", "water", "order", "entropy"};
        for (int i = 0; i < upgrades.length; i++) {
            // The loop counter changes each pass, so a fixed copy is taken for the lambda to
            // capture, which is how each supplier keeps its own index.
            int index = i;
            GOLEM_UPGRADES.put(i, ITEMS.register("golem_upgrade_" + upgrades[i],
                    () -> new GolemComponentItem(new Item.Properties(), GolemComponentItem.Kind.UPGRADE, index)));
        }
        // Decorations get indices 0 to 7 in this array's order and, unlike upgrades, are not kept
        // in a map.
        String[] decorations = {"hat", "glasses", "bowtie", "fez", "dart", "visor", "armor", "mace"};
        for (int i = 0; i < decorations.length; i++) {
            int index = i;
            ITEMS.register("golem_decoration_" + decorations[i], () -> new GolemComponentItem(new Item.Properties(), GolemComponentItem.Kind.DECORATION, index));
        }
        for (WandComponent component : WandComponent.all()) WAND_COMPONENTS.put(component.path(), plain(component.path()));
        for (String name : new String[]{"greatwood_planks", "greatwood_slab", "greatwood_stairs", "silverwood_planks", "silverwood_slab", "silverwood_stairs"})
            WOODWORK.put(name, ITEMS.register(name, () -> new BlockItem(TCArcane.woodwork(name), new Item.Properties())));
        // Sixteen candle colours, 0 to 15; candle(color) returns null and fails for any other
        // number.
        for (int color = 0; color < 16; color++) {
            int index = color;
            CANDLES.put(color, ITEMS.register(TallowCandleBlock.path(color), () -> new BlockItem(TCArcane.candle(index), new Item.Properties())));
        }
        // Registers eight ore indices, 0 to 7, each as a legacy BlockItem plus a DeepslateOreItem,
        // both wrapping TCArcane blocks of the same index.
        for (int ore = 0; ore < 8; ore++) {
            int index = ore;
            ITEMS.register(LegacyOreBlock.path(ore), () -> new BlockItem(TCArcane.ore(index), new Item.Properties()));
            ITEMS.register(DeepslateOreBlock.name(ore), () -> new DeepslateOreItem(TCArcane.deepslateOre(index)));
        }
        for (EssentiaTubeFlow.Kind flow : EssentiaTubeFlow.Kind.values())
            ITEMS.register(flow.path(), () -> new EssentiaTubeItem(registered(flow.path())));
        for (LootBagItem.Kind kind : LootBagItem.Kind.values()) LOOT_BAGS.put(kind, ITEMS.register(kind.path, () -> new LootBagItem(kind)));
        // Plant items use block(), so each MagicalPlantBlock kind must have a block registered
        // under its path.
        for (MagicalPlantBlock.Kind kind : MagicalPlantBlock.Kind.values()) PLANTS.put(kind, block(kind.path));
        for (TaintedAnimalEntity.Kind kind : TaintedAnimalEntity.Kind.values())
            TAINTED_EGGS.put(kind, ITEMS.register("tainted_" + kind.name().toLowerCase(java.util.Locale.ROOT) + "_spawn_egg",
                    () -> new TaintedSpawnEggItem(() -> TCEntities.taintedAnimal(kind), 0x6D4189, 0x8A8A8A + kind.ordinal() * 0x101010)));
        for (String name : new String[]{"arcane_bore", "arcane_bore_base", "thaumatorium", "alchemy_centrifuge", "advanced_alchemy_furnace",
                "essentia_crystallizer", "infernal_furnace", "node_jar", "obsidian_totem", "warding_barrier", "arcane_lamp", "growth_lamp",
                "fertility_lamp", "arcane_ear", "arcane_spa", "flux_scrubber", "deconstruction_table", "hungry_chest", "magic_box",
                "golem_fetter", "arcane_door", "travel_paving_stone", "warding_paving_stone", "silverwood_node_log", "obsidian_node_totem",
                "ethereal_bloom", "brain_jar"})
            block(name);
        for (LegacyMobEggs.Entry egg : LegacyMobEggs.entries())
            ITEMS.register(egg.path() + "_spawn_egg", () -> new TaintedSpawnEggItem(
                    () -> ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("thaumacontinuum", egg.path())), egg.background(), egg.highlight()));
        // The research table and TABLE share one block and differ only in the boolean they pass.
        ITEMS.register("research_table", () -> new TableItem(TCTables.TABLE.get(), true));
    }

    /**
     * Only statics live here, so the constructor is private and the class is never instantiated.
     */
    private TCItems() {
    }

    /** Adds the optional-metal clusters and attaches the register to the mod bus. */
    public static void register(IEventBus modBus) {
        // MetalAlchemy adds its entries to this same register first, so they are queued before the
        // register is attached to the bus.
        MetalAlchemy.register(ITEMS);
        // Attaching the register to the mod bus lets the registry event build every queued
        // supplier; calling this method first triggers this class's static initialization, so all
        // the fields and static blocks above have been queued by then.
        ITEMS.register(modBus);
    }

    /**
     * Each family lookup first reads its map and then unwraps the registry object; a key missing
     * from the map gives null and the chained get() throws.
     */
    public static Item material(MaterialType type) { return MATERIALS.get(type).get(); }

    public static Item shard(ShardType type) { return SHARDS.get(type).get(); }

    public static Item crystal(ShardType type) { return CRYSTALS.get(type).get(); }

    public static Item nugget(NuggetType type) { return NUGGETS.get(type).get(); }

    public static Item cluster(ClusterType type) { return CLUSTERS.get(type).get(); }

    public static Item food(FoodType type) { return FOODS.get(type).get(); }

    public static Item bauble(MundaneBaubleType type) { return BAUBLES.get(type).get(); }

    public static Item runicBauble(RunicBaubleType type) { return RUNIC_BAUBLES.get(type).get(); }

    public static Item elementalRing(ElementalRingType type) { return RINGS.get(type).get(); }

    public static Item tool(ThaumiumToolType type) { return TOOLS.get(type).get(); }

    public static Item armor(ThaumiumArmorType type) { return ARMOR.get(type).get(); }

    public static Item voidTool(VoidEquipment.Tool type) { return VOID_TOOLS.get(type).get(); }

    public static Item voidArmor(VoidEquipment.Armor type) { return VOID_ARMOR.get(type).get(); }

    public static Item golem(GolemMaterial material) { return GOLEMS.get(material).get(); }

    /** The golem upgrade item for an upgrade index (air, earth, fire, water, order, entropy). */
    public static Item golemUpgrade(int index) { return GOLEM_UPGRADES.get(index).get(); }

    /** A wand rod or cap item by its path, e.g. wand_cap_iron. */
    public static Item wandComponent(String path) {
        // Unlike the other lookups, an unknown path is caught here and reported by name instead of
        // failing on null.
        RegistryObject<Item> item = WAND_COMPONENTS.get(path);
        if (item == null) throw new IllegalArgumentException("Unknown wand component " + path);
        return item.get();
    }

    /**
     * Valid names are the six planks, slabs and stairs listed in the static block; any other name
     * fails.
     */
    public static Item woodwork(String name) { return WOODWORK.get(name).get(); }

    public static Item candle(int color) { return CANDLES.get(color).get(); }

    public static Item lootBag(LootBagItem.Kind kind) { return LOOT_BAGS.get(kind).get(); }

    /**
     * Returns the BlockItem registered for the plant kind's path.
     */
    public static Item plant(MagicalPlantBlock.Kind kind) { return PLANTS.get(kind).get(); }

    /**
     * Returns the spawn egg registered for that tainted animal kind.
     */
    public static Item taintedEgg(TaintedAnimalEntity.Kind kind) { return TAINTED_EGGS.get(kind).get(); }

    private static RegistryObject<Item> plain(String path) {
        // Default properties only; used for shards, nuggets, clusters, wand parts and loose
        // materials.
        return ITEMS.register(path, () -> new Item(new Item.Properties()));
    }

    /** An unstackable item of a rarity, for foci, amulets and similar one-off tools. */
    private static RegistryObject<Item> single(String path, Rarity rarity) {
        // A new Properties object is built inside the supplier on every call, so items made here
        // never share one.
        return ITEMS.register(path, () -> new Item(new Item.Properties().m_41487_(1).m_41497_(rarity)));
    }

    /** A combat focus that pays the primals of its recipe's vis (CombatFocusItem). */
    private static RegistryObject<Item> combat(String path, CombatFocusItem.Kind kind, String... primals) {
        // The primals array is captured by the lambda and passed unchanged to CombatFocusItem when
        // the item is built.
        return ITEMS.register(path, () -> new CombatFocusItem(kind, primals));
    }

    /** The item form of the thaumacontinuum block with the same path. */
    private static RegistryObject<Item> block(String path) {
        // registered() runs inside the supplier, so the block is looked up only when the item is
        // built.
        return ITEMS.register(path, () -> new BlockItem(registered(path), new Item.Properties()));
    }

    /**
     * The registered thaumacontinuum block with this path. Blocks register before items, so the
     * block exists when an item supplier runs; a missing one is an error in the block hubs.
     */
    static Block registered(String path) {
        // The block is looked up by name in the thaumacontinuum namespace, so the item path and
        // block path must match exactly.
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("thaumacontinuum", path));
        // Both a null result and the Blocks constant compared here count as absent, so no
        // BlockItem is ever built around either; the error names the missing path.
        if (block == null || block == Blocks.f_50016_) throw new IllegalStateException("No block thaumacontinuum:" + path + " for its item");
        return block;
    }

    /**
     * Builds a new Properties with UNCOMMON rarity for each call, so every tool gets its own.
     */
    private static Item thaumiumTool(ThaumiumToolType type) {
        Item.Properties properties = new Item.Properties().m_41497_(Rarity.UNCOMMON);
        // The switch covers each of the five constants and returns the vanilla tool class for that
        // type, all on ThaumiumToolTier; a new constant added to ThaumiumToolType would need its
        // own case here.
        return switch (type) {
            // The numbers passed are the attack damage bonus and attack speed given to the vanilla
            // constructor, the same pair used for the elemental sword.
            case SWORD -> new SwordItem(ThaumiumToolTier.INSTANCE, 3, -2.4F, properties);
            case SHOVEL -> new ShovelItem(ThaumiumToolTier.INSTANCE, 1.5F, -3.0F, properties);
            case PICKAXE -> new PickaxeItem(ThaumiumToolTier.INSTANCE, 1, -2.8F, properties);
            // The axe takes a float damage of 6.0 and the slowest speed here, -3.1, matching the
            // elemental axe.
            case AXE -> new AxeItem(ThaumiumToolTier.INSTANCE, 6.0F, -3.1F, properties);
            // The hoe's negative damage bonus of -2 lowers the tier's damage, paired with the
            // fastest speed here, -1.0.
            case HOE -> new HoeItem(ThaumiumToolTier.INSTANCE, -2, -1.0F, properties);
        };
    }
}
