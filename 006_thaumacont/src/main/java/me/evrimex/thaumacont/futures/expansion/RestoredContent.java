/*
 * Registers the restored content: the smelters and slurry pump, the essentia extractor and injector,
 * the everfull urn, the planted crystals, the sponges, paradox matter, rare earth and the curios, the
 * quartz ores with their ore feature, the brass block and the ancient and eldritch altar families of
 * RestoredInfusion. Blocks made through block() get a plain block item in LegacyContent.ITEMS and
 * their id in ITEM_IDS. register attaches the registers to the mod bus and the altar families and
 * expansion channel to the base mod's APIs; it must run before LegacyContent.ITEMS is attached.
 */
package me.evrimex.thaumacont.futures.expansion;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import me.evrimex.thaumacont.base.content.ShardType;
import me.evrimex.thaumacont.futures.LegacyContent;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class RestoredContent {
    /**
     * BLOCKS and ENTITIES are public so other classes can add entries. MOBS and FEATURES are used
     * only here. All four are attached to the mod bus by register.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "thaumacont_futures");
    public static final DeferredRegister<BlockEntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "thaumacont_futures");
    private static final DeferredRegister<EntityType<?>> MOBS = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "thaumacont_futures");
    private static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(ForgeRegistries.FEATURES, "thaumacont_futures");
    /** The ids of the restored blocks that carry an item. */
    public static final List<String> ITEM_IDS = new ArrayList<>();

    /**
     * These blocks copy their properties from an existing vanilla block through m_60926_. Both
     * quartz ores copy from the same one.
     */
    public static final RegistryObject<Block> BRASS_BLOCK = block("alchemical_brass_block",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_)));
    public static final RegistryObject<Block> QUARTZ_ORE = block("quartz_ore",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_49996_)));
    public static final RegistryObject<Block> DEEPSLATE_QUARTZ_ORE = block("deepslate_quartz_ore",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_49996_)));
    /**
     * The ore feature goes straight into FEATURES. It has no item and no entry in ITEM_IDS.
     */
    public static final RegistryObject<RestoredOreFeature> ORE_FEATURE = FEATURES.register("restored_ore", RestoredOreFeature::new);

    /**
     * The smelter and void smelter are two registered blocks built from one Device class, each
     * with its own block item.
     */
    public static final RegistryObject<RestoredSmelter.Device> SMELTER = block("restored_smelter", RestoredSmelter.Device::new);
    public static final RegistryObject<RestoredSmelter.Device> VOID_SMELTER = block("void_smelter", RestoredSmelter.Device::new);
    /**
     * One block entity type serves both smelters. Its supplier calls SMELTER.get() and
     * VOID_SMELTER.get(), so it can only run after the block register has filled them. The same
     * holds for every entity type below.
     */
    public static final RegistryObject<BlockEntityType<RestoredSmelter>> SMELTER_ENTITY = ENTITIES.register("restored_smelter",
            () -> BlockEntityType.Builder.m_155273_(RestoredSmelter::new, SMELTER.get(), VOID_SMELTER.get()).m_58966_(null));
    public static final RegistryObject<SlurryPump> PUMP = block("slurry_pump", SlurryPump::new);
    public static final RegistryObject<BlockEntityType<SlurryPump.Tile>> PUMP_ENTITY = ENTITIES.register("slurry_pump",
            () -> BlockEntityType.Builder.m_155273_(SlurryPump.Tile::new, PUMP.get()).m_58966_(null));

    /**
     * The extractor and injector share EssentiaTransceiver and differ only in the constructor
     * flag: true for the extractor, false for the injector.
     */
    public static final RegistryObject<EssentiaTransceiver> ESSENTIA_EXTRACTOR = block("essentia_extractor", () -> new EssentiaTransceiver(true));
    public static final RegistryObject<EssentiaTransceiver> ESSENTIA_INJECTOR = block("essentia_injector", () -> new EssentiaTransceiver(false));
    public static final RegistryObject<BlockEntityType<EssentiaTransceiver.Tile>> TRANSCEIVER_ENTITY = ENTITIES.register("essentia_transceiver",
            () -> BlockEntityType.Builder.m_155273_(EssentiaTransceiver.Tile::new, ESSENTIA_EXTRACTOR.get(), ESSENTIA_INJECTOR.get()).m_58966_(null));

    public static final RegistryObject<EverfullUrn> URN = block("everfull_urn", EverfullUrn::new);
    public static final RegistryObject<BlockEntityType<EverfullUrn.Tile>> URN_ENTITY = ENTITIES.register("everfull_urn",
            () -> BlockEntityType.Builder.m_155273_(EverfullUrn.Tile::new, URN.get()).m_58966_(null));

    /**
     * There is one planted crystal block per ShardType, with an id built from the type's material,
     * for example "planted_<material>_crystal".
     */
    public static final Map<ShardType, RegistryObject<PlantedCrystal>> PLANTED_CRYSTALS = new EnumMap<>(ShardType.class);
    static {
        // Static blocks run in declaration order. This map is therefore filled before
        // CRYSTAL_ENTITY is declared, and its supplier later reads every entry.
        for (ShardType type : ShardType.values())
            PLANTED_CRYSTALS.put(type, BLOCKS.register("planted_" + type.material() + "_crystal", () -> new PlantedCrystal(type)));
    }
    /**
     * The entity type is valid for every planted crystal block, so a new ShardType value gets a
     * crystal that the type accepts without a change here.
     */
    public static final RegistryObject<BlockEntityType<PlantedCrystal.Tile>> CRYSTAL_ENTITY = ENTITIES.register("planted_crystal",
            () -> BlockEntityType.Builder.m_155273_(PlantedCrystal.Tile::new,
                    PLANTED_CRYSTALS.values().stream().map(RegistryObject::get).toArray(Block[]::new)).m_58966_(null));

    /**
     * The sponge bypasses block() so that its item is a ThaumicSpongeItem rather than a plain
     * BlockItem. It is therefore not listed in ITEM_IDS.
     */
    public static final RegistryObject<ThaumicSpongeBlock> SPONGE = BLOCKS.register("thaumic_sponge", ThaumicSpongeBlock::new);
    public static final RegistryObject<Item> SPONGE_ITEM = LegacyContent.ITEMS.register("thaumic_sponge", () -> new ThaumicSpongeItem(SPONGE.get()));
    /**
     * The wet sponge goes through block(), which registers its BlockItem under the same name.
     */
    public static final RegistryObject<Block> WET_SPONGE = block("wet_thaumic_sponge", () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50056_)));
    /**
     * This only looks up the item that block() registered under the wet sponge's id; it registers
     * nothing new.
     */
    public static final RegistryObject<Item> WET_SPONGE_ITEM = RegistryObject.create(WET_SPONGE.getId(), ForgeRegistries.ITEMS);

    /**
     * These entries are items only and are added to LegacyContent.ITEMS, not to this class's
     * registers.
     */
    public static final RegistryObject<Item> PARADOX_MATTER = LegacyContent.ITEMS.register("paradox_matter", ParadoxMatter::new);
    /**
     * The projectile's size is set to 0.25 by 0.25, and the builder is given the id string
     * "thaumacont_futures:paradox_matter".
     */
    public static final RegistryObject<EntityType<ParadoxMatter.Projectile>> PARADOX_ENTITY = MOBS.register("paradox_matter",
            () -> EntityType.Builder.<ParadoxMatter.Projectile>m_20704_(ParadoxMatter.Projectile::new, MobCategory.MISC)
                    .m_20699_(0.25f, 0.25f).m_20702_(4).m_20717_(10).m_20712_("thaumacont_futures:paradox_matter"));
    public static final RegistryObject<Item> RARE_EARTH = LegacyContent.ITEMS.register("rare_earth", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> QUARTZ_SLIVER = LegacyContent.ITEMS.register("quartz_sliver", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> CLOUD_RING = LegacyContent.ITEMS.register("cloud_ring", () -> new Item(new Item.Properties().m_41487_(1)));
    /** The curios that RestoredLoot adds to chests and mobs, by name. */
    public static final Map<String, RegistryObject<Item>> CURIOS = new LinkedHashMap<>();
    static {
        // The LinkedHashMap keeps this list's order, from arcane to twisted. Each curio is
        // registered as "<name>_curio", for example "arcane_curio".
        for (String curio : List.of("arcane", "preserved", "ancient", "eldritch", "knowledge", "twisted"))
            CURIOS.put(curio, LegacyContent.ITEMS.register(curio + "_curio", () -> new Item(new Item.Properties())));
    }

    /** Registers a restored block with a plain block item. */
    public static <T extends Block> RegistryObject<T> block(String name, Supplier<T> block) {
        // The block's supplier is stored as given and runs only when the register fires.
        RegistryObject<T> entry = BLOCKS.register(name, block);
        ITEM_IDS.add(name);
        // The item supplier calls entry.get() lazily, so the BlockItem is made only after the
        // block register has filled entry. Because this adds to LegacyContent.ITEMS, any call must
        // happen before that register is attached.
        LegacyContent.ITEMS.register(name, () -> new BlockItem(entry.get(), new Item.Properties()));
        return entry;
    }

    /**
     * Calling register first forces this class's static initialisation. Every field above, and
     * every item it adds to LegacyContent.ITEMS, therefore exists before the body runs.
     */
    public static void register(IEventBus bus) {
        // Touching the families builds their blocks here, before the item register is attached.
        RestoredInfusion.register();
        // The expansion channel is set up before the registers are attached.
        ExpansionNetwork.register();
        // The four registers are attached only after every entry is declared. An entry added to
        // them later would not be registered.
        BLOCKS.register(bus);
        ENTITIES.register(bus);
        MOBS.register(bus);
        FEATURES.register(bus);
    }

    private RestoredContent() {}
}
