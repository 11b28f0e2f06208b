/*
 * Everything Automagy registers: its blocks and their items, block entity types, entities, menus,
 * items, the soup fluids, the nether spire feature and the nether heart loot modifier. register
 * attaches each deferred register to the mod bus and gives the nether wisp its attributes. The
 * devices whose block entity only holds stacks (the maw, unseen scribe, golem workbench, chests,
 * hourglass, tally box and the rest) share InventoryBlockEntity with a slot count and, where they
 * have one, a DeviceMenu type.
 */
package me.evrimex.thaumacont.automagy.content;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import com.mojang.serialization.Codec;

import me.evrimex.thaumacont.automagy.logic.NetherRuneCatalog;
import me.evrimex.thaumacont.base.content.ArcaneDevices;
import me.evrimex.thaumacont.base.content.WispEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.minecraftforge.network.NetworkHooks;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;

/**
 * Holds Automagy's deferred registers and the RegistryObject for everything it adds; register
 * attaches them all to the mod bus and adds the nether wisp's attributes. Static fields and static
 * blocks run in textual order, so each map is filled before the code below it reads it. The last
 * static block gives every block in BLOCKS at that point, except those whose path ends in "_soup",
 * a BlockItem of the same name. Block and type suppliers refer to each other through
 * Content.X.get() inside lambdas, so no supplier reads a field before registration has filled it.
 */
public final class Content {
    /**
     * Namespace for every register here and the id passed when each entity type is built.
     */
    public static final String ID = "thaumacont_automagy";
    static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, ID);
    static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, ID);
    private static final DeferredRegister<BlockEntityType<?>> TILES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, ID);
    private static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, ID);
    private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, ID);
    private static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(ForgeRegistries.FEATURES, ID);
    private static final DeferredRegister<Codec<? extends IGlobalLootModifier>> LOOT_MODIFIERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, ID);

    // ---- Menus ----
    public static final RegistryObject<MenuType<DeviceMenu>> GOLEM_WORKBENCH_MENU = deviceMenu("golem_workbench"),
            MAW_MENU = deviceMenu("maw"), MIRROR_SETTINGS_MENU = deviceMenu("mirror_settings"),
            INVENTARIUM_MENU = deviceMenu("inventarium"), FILTER_MENU = deviceMenu("filter"),
            GREEDY_MENU = deviceMenu("greedy_chest"), EAGER_MENU = deviceMenu("eager_chest"),
            TALLY_MENU = deviceMenu("tally_box"), HOURGLASS_MENU = deviceMenu("hourglass"),
            VIS_READER_MENU = deviceMenu("vis_reader"), ENTITY_SENSOR_MENU = deviceMenu("entity_sensor");
    /**
     * The client side of the boiler menu looks the boiler up from the buffer in BoilerMenu.client.
     */
    public static final RegistryObject<MenuType<BoilerMenu>> BOILER_MENU = MENUS.register("boiler", () -> IForgeMenuType.create(BoilerMenu::client));
    /**
     * Resolves to the buffer constructor, which reads the held slot the server wrote.
     */
    public static final RegistryObject<MenuType<AutoHandMirrorMenu>> AUTO_HAND_MIRROR_MENU = MENUS.register("auto_hand_mirror", () -> IForgeMenuType.create(AutoHandMirrorMenu::new));
    public static final RegistryObject<MenuType<PortableCraftingMenu>> PORTABLE_CRAFTING_MENU = MENUS.register("portable_crafting", () -> IForgeMenuType.create(PortableCraftingMenu::new));

    // ---- Devices with their own block entity ----
    public static final RegistryObject<Block> THIRSTY_TANK = block("thirsty_tank", ThirstyTankBlock::new);
    /**
     * Pairs the type with its block through the RegistryObject, which is only read when the type
     * is built.
     */
    public static final RegistryObject<BlockEntityType<ThirstyTankBlockEntity>> THIRSTY_TANK_TILE = tile("thirsty_tank", ThirstyTankBlockEntity::new, THIRSTY_TANK);
    /**
     * Refers to the spire type through a lambda because that field is declared further down;
     * reading it directly here would see it unset.
     */
    public static final RegistryObject<Block> THAUMOSTATIC_SPIRE = block("thaumostatic_spire", () -> new ArcaneDevices.DeviceBlock(
            () -> Content.THAUMOSTATIC_SPIRE_TILE.get(), ArcaneDevices.DeviceBlock.properties(0)) {
        @Override
        public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
            // Gives a ticker only on the server, and only for the spire's own type.
            return level.f_46443_ ? null : m_152132_(type, Content.THAUMOSTATIC_SPIRE_TILE.get(), ThaumostaticSpireBlockEntity::tick);
        }
    });
    public static final RegistryObject<BlockEntityType<ThaumostaticSpireBlockEntity>> THAUMOSTATIC_SPIRE_TILE = tile("thaumostatic_spire", ThaumostaticSpireBlockEntity::new, THAUMOSTATIC_SPIRE);
    /**
     * The lambda defers the read of the tile field, which is declared on the next line, until the
     * block is built.
     */
    public static final RegistryObject<Block> THAUMOSTATIC_CONTROLLER = device("thaumostatic_controller", () -> Content.THAUMOSTATIC_CONTROLLER_TILE.get());
    public static final RegistryObject<BlockEntityType<ThaumostaticControllerBlockEntity>> THAUMOSTATIC_CONTROLLER_TILE = tile("thaumostatic_controller", ThaumostaticControllerBlockEntity::new, THAUMOSTATIC_CONTROLLER);
    public static final RegistryObject<Block> BOILER = device("boiler", () -> Content.BOILER_TILE.get());
    public static final RegistryObject<BlockEntityType<BoilerBlockEntity>> BOILER_TILE = tile("boiler", BoilerBlockEntity::new, BOILER);
    public static final RegistryObject<Block> DIMENSION_LURE = device("dimension_lure", () -> Content.DIMENSION_LURE_TILE.get());
    public static final RegistryObject<BlockEntityType<DimensionLureBlockEntity>> DIMENSION_LURE_TILE = tile("dimension_lure", DimensionLureBlockEntity::new, DIMENSION_LURE);
    public static final RegistryObject<Block> EXPERIENCE_JAR = device("experience_jar", () -> Content.EXPERIENCE_JAR_TILE.get());
    /**
     * The same class backs two types; each factory passes its own type and the flag false here,
     * true for the infinity jar.
     */
    public static final RegistryObject<BlockEntityType<ExperienceJarBlockEntity>> EXPERIENCE_JAR_TILE = tile("experience_jar",
            (pos, state) -> new ExperienceJarBlockEntity(Content.EXPERIENCE_JAR_TILE.get(), pos, state, false), EXPERIENCE_JAR);
    public static final RegistryObject<Block> INFINITY_JAR = device("infinity_jar", () -> Content.INFINITY_JAR_TILE.get());
    public static final RegistryObject<BlockEntityType<ExperienceJarBlockEntity>> INFINITY_JAR_TILE = tile("infinity_jar",
            (pos, state) -> new ExperienceJarBlockEntity(Content.INFINITY_JAR_TILE.get(), pos, state, true), INFINITY_JAR);
    public static final RegistryObject<Block> EAGER_CHEST = block("eager_chest", EagerChestBlock::new);
    public static final RegistryObject<BlockEntityType<EagerChestBlockEntity>> EAGER_TILE = tile("eager_chest", EagerChestBlockEntity::new, EAGER_CHEST);
    public static final RegistryObject<Block> DELIVERY_MIRROR = block("delivery_mirror", DeliveryMirrorBlock::new);
    public static final RegistryObject<BlockEntityType<DeliveryMirrorBlockEntity>> DELIVERY_MIRROR_TILE = tile("delivery_mirror", DeliveryMirrorBlockEntity::new, DELIVERY_MIRROR);
    public static final RegistryObject<Block> REMOTE_COMPARATOR = block("remote_comparator", RemoteComparatorBlock::new);
    public static final RegistryObject<BlockEntityType<RemoteComparatorBlockEntity>> REMOTE_COMPARATOR_TILE = tile("remote_comparator", RemoteComparatorBlockEntity::new, REMOTE_COMPARATOR);
    /**
     * Insertion-ordered map from kind name to block; the redcrystal type below reads its values.
     */
    public static final Map<String, RegistryObject<Block>> REDCRYSTALS = new LinkedHashMap<>();

    static {
        // Names come out as "redcrystal" for standard, "merccrystal" for merc and "redcrystal_"
        // plus the kind otherwise, for example "redcrystal_amp"; each block gets its kind key.
        for (String kind : List.of("standard", "amp", "dim", "dense", "res", "merc"))
            REDCRYSTALS.put(kind, block(kind.equals("merc") ? "merccrystal" : kind.equals("standard") ? "redcrystal" : "redcrystal_" + kind,
                    () -> new RedcrystalBlock(kind)));
    }

    /**
     * One type is valid for all six redcrystal blocks; the supplier calls get() on each, so it
     * must run after the blocks are registered.
     */
    public static final RegistryObject<BlockEntityType<RedcrystalBlockEntity>> REDCRYSTAL_TILE = TILES.register("redcrystal",
            () -> BlockEntityType.Builder.m_155273_(RedcrystalBlockEntity::new, REDCRYSTALS.values().stream().map(RegistryObject::get).toArray(Block[]::new)).m_58966_(null));

    // ---- Devices that only hold stacks ----
    public static final RegistryObject<Block> MAW = device("maw", () -> Content.MAW_TILE.get());
    /**
     * Nine slots, opened with MAW_MENU.
     */
    public static final RegistryObject<BlockEntityType<InventoryBlockEntity>> MAW_TILE = inventory("maw", 9, MAW_MENU, MAW);
    public static final RegistryObject<Block> UNSEEN_SCRIBE = device("unseen_scribe", () -> Content.SCRIBE_TILE.get());
    /**
     * One slot and null for the menu type.
     */
    public static final RegistryObject<BlockEntityType<InventoryBlockEntity>> SCRIBE_TILE = inventory("unseen_scribe", 1, null, UNSEEN_SCRIBE);
    public static final RegistryObject<Block> MOB_LURE = device("mob_lure", () -> Content.MOB_LURE_TILE.get());
    public static final RegistryObject<BlockEntityType<InventoryBlockEntity>> MOB_LURE_TILE = inventory("mob_lure", 1, null, MOB_LURE);
    public static final RegistryObject<Block> NETHERMIND = device("nethermind", () -> Content.NETHERMIND_TILE.get());
    /**
     * Zero slots: the shared InventoryBlockEntity type with no stacks and no menu.
     */
    public static final RegistryObject<BlockEntityType<InventoryBlockEntity>> NETHERMIND_TILE = inventory("nethermind", 0, null, NETHERMIND);
    public static final RegistryObject<Block> EXPERIENCE_STONE = device("experience_stone", () -> Content.EXPERIENCE_STONE_TILE.get());
    public static final RegistryObject<BlockEntityType<InventoryBlockEntity>> EXPERIENCE_STONE_TILE = inventory("experience_stone", 0, null, EXPERIENCE_STONE);
    public static final RegistryObject<Block> GOLEM_WORKBENCH = device("golem_workbench", () -> Content.GOLEM_WORKBENCH_TILE.get());
    /**
     * Listed with the stack-only devices but built on its own GolemWorkbenchBlockEntity type.
     */
    public static final RegistryObject<BlockEntityType<GolemWorkbenchBlockEntity>> GOLEM_WORKBENCH_TILE = tile("golem_workbench", GolemWorkbenchBlockEntity::new, GOLEM_WORKBENCH);
    public static final RegistryObject<Block> GOLEM_TASKMASTER = device("golem_taskmaster", () -> Content.TASKMASTER_TILE.get());
    public static final RegistryObject<BlockEntityType<InventoryBlockEntity>> TASKMASTER_TILE = inventory("golem_taskmaster", 0, null, GOLEM_TASKMASTER);
    public static final RegistryObject<Block> GOLEM_INHIBITOR = device("golem_inhibitor", () -> Content.INHIBITOR_TILE.get());
    public static final RegistryObject<BlockEntityType<InventoryBlockEntity>> INHIBITOR_TILE = inventory("golem_inhibitor", 0, null, GOLEM_INHIBITOR);
    public static final RegistryObject<Block> REQUISITION_TOME = device("requisition_tome", () -> Content.REQUISITION_TOME_TILE.get());
    public static final RegistryObject<BlockEntityType<InventoryBlockEntity>> REQUISITION_TOME_TILE = inventory("requisition_tome", 1, null, REQUISITION_TOME);
    public static final RegistryObject<Block> ESSENTIA_LOCUS = device("essentia_locus", () -> Content.ESSENTIA_LOCUS_TILE.get());
    public static final RegistryObject<BlockEntityType<InventoryBlockEntity>> ESSENTIA_LOCUS_TILE = inventory("essentia_locus", 0, null, ESSENTIA_LOCUS);
    public static final RegistryObject<Block> INVENTARIUM = device("inventarium", () -> Content.INVENTARIUM_TILE.get());
    public static final RegistryObject<BlockEntityType<InventoryBlockEntity>> INVENTARIUM_TILE = inventory("inventarium", 9, INVENTARIUM_MENU, INVENTARIUM);
    public static final RegistryObject<Block> TENACIOUS_CHEST = device("tenacious_chest", () -> Content.TENACIOUS_TILE.get());
    /**
     * 27 slots with no menu, while the greedy chest below has 27 with GREEDY_MENU.
     */
    public static final RegistryObject<BlockEntityType<InventoryBlockEntity>> TENACIOUS_TILE = inventory("tenacious_chest", 27, null, TENACIOUS_CHEST);
    public static final RegistryObject<Block> GREEDY_CHEST = device("greedy_chest", () -> Content.GREEDY_TILE.get());
    public static final RegistryObject<BlockEntityType<InventoryBlockEntity>> GREEDY_TILE = inventory("greedy_chest", 27, GREEDY_MENU, GREEDY_CHEST);
    public static final RegistryObject<Block> HOURGLASS = device("hourglass", () -> Content.HOURGLASS_TILE.get());
    public static final RegistryObject<BlockEntityType<InventoryBlockEntity>> HOURGLASS_TILE = inventory("hourglass", 1, HOURGLASS_MENU, HOURGLASS);
    public static final RegistryObject<Block> TALLY_BOX = device("tally_box", () -> Content.TALLY_TILE.get());
    public static final RegistryObject<BlockEntityType<InventoryBlockEntity>> TALLY_TILE = inventory("tally_box", 9, TALLY_MENU, TALLY_BOX);
    public static final RegistryObject<Block> VIS_READER = device("vis_reader", () -> Content.VIS_READER_TILE.get());
    /**
     * Zero slots but still given a menu type.
     */
    public static final RegistryObject<BlockEntityType<InventoryBlockEntity>> VIS_READER_TILE = inventory("vis_reader", 0, VIS_READER_MENU, VIS_READER);
    public static final RegistryObject<Block> ENTITY_SENSOR = device("entity_sensor", () -> Content.ENTITY_SENSOR_TILE.get());
    public static final RegistryObject<BlockEntityType<InventoryBlockEntity>> ENTITY_SENSOR_TILE = inventory("entity_sensor", 1, ENTITY_SENSOR_MENU, ENTITY_SENSOR);

    // ---- Nether ----
    public static final RegistryObject<Block> RUNED_OBSIDIAN = block("runed_obsidian", RunedObsidianBlock::new);
    /**
     * Insertion-ordered map from rune key to the block registered as "nether_rune_" plus that key.
     */
    public static final Map<String, RegistryObject<Block>> NETHER_RUNES = new LinkedHashMap<>();

    static {
        for (var rune : NetherRuneCatalog.BUILTINS.values())
            NETHER_RUNES.put(rune.key(), block("nether_rune_" + rune.key(), () -> new NetherRuneBlock(rune)));
    }

    /**
     * MONSTER category at 0.9 by 0.9; its attributes are added in register, not here.
     */
    public static final RegistryObject<EntityType<NetherWispEntity>> NETHER_WISP = ENTITIES.register("nether_wisp",
            () -> EntityType.Builder.m_20704_(NetherWispEntity::new, MobCategory.MONSTER).m_20699_(0.9F, 0.9F).m_20719_()
                    .m_20702_(4).m_20717_(3).m_20712_(ID + ":nether_wisp"));
    /**
     * The one entity type for both pearl items; AvaricePearlEntity tells them apart by its item
     * stack.
     */
    public static final RegistryObject<EntityType<AvaricePearlEntity>> PEARL_ENTITY = ENTITIES.register("avarice_pearl",
            () -> EntityType.Builder.<AvaricePearlEntity>m_20704_(AvaricePearlEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F)
                    .m_20702_(4).m_20717_(10).m_20712_(ID + ":avarice_pearl"));
    /**
     * Plain ItemEntity and ExperienceOrb classes under their own type ids.
     */
    public static final RegistryObject<EntityType<ItemEntity>> HOVERING_ITEM = ENTITIES.register("hovering_item",
            () -> EntityType.Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F)
                    .m_20702_(6).m_20717_(20).m_20712_(ID + ":hovering_item"));
    public static final RegistryObject<EntityType<ExperienceOrb>> SUPPRESSED_ORB = ENTITIES.register("suppressed_orb",
            () -> EntityType.Builder.<ExperienceOrb>m_20704_(ExperienceOrb::new, MobCategory.MISC).m_20699_(0.5F, 0.5F)
                    .m_20702_(6).m_20717_(20).m_20712_(ID + ":suppressed_orb"));
    public static final RegistryObject<NetherSpireFeature> NETHER_SPIRE = FEATURES.register("nether_spire", NetherSpireFeature::new);
    /**
     * Registers the modifier's codec, not an instance.
     */
    public static final RegistryObject<Codec<NetherHeartLootModifier>> NETHER_HEART_LOOT = LOOT_MODIFIERS.register("nether_heart", () -> NetherHeartLootModifier.CODEC);

    // ---- Items ----
    public static final RegistryObject<Item> MERCATUS_AMALGAM = item("mercatus_amalgam");
    public static final RegistryObject<Item> NETHER_HEART = ITEMS.register("nether_heart", () -> new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    /**
     * Both pearls share PearlItem; only the registry object differs, and AvaricePearlEntity.reach
     * checks for MISERS_PEARL.
     */
    public static final RegistryObject<Item> AVARICE_PEARL = ITEMS.register("avarice_pearl", () -> new PearlItem());
    public static final RegistryObject<Item> MISERS_PEARL = ITEMS.register("misers_pearl", () -> new PearlItem());
    /**
     * Does not stack, and is also the item BoilerFluids reads for the vishroom soup fluid.
     */
    public static final RegistryObject<Item> VISHROOM_STEW = ITEMS.register("vishroom_stew",
            () -> new Item(new Item.Properties().m_41487_(1).m_41489_(new FoodProperties.Builder().m_38760_(6).m_38758_(0.6F).m_38767_())));
    public static final RegistryObject<Item> THINKING_CAP = ITEMS.register("thinking_cap", ThinkingCapItem::new);
    public static final RegistryObject<Item> CRAFTING_FOCUS = ITEMS.register("crafting_focus", CraftingFocusItem::new);
    /**
     * The flag passed to FilterItem is false for the item registered as "filter" and true for
     * "blacklist_filter".
     */
    public static final RegistryObject<Item> WHITELIST_FILTER = ITEMS.register("filter", () -> new FilterItem(false));
    public static final RegistryObject<Item> BLACKLIST_FILTER = ITEMS.register("blacklist_filter", () -> new FilterItem(true));
    /**
     * Does not stack; the menu reads and writes the "Filters" tag on this one stack.
     */
    public static final RegistryObject<Item> AUTO_HAND_MIRROR = ITEMS.register("auto_hand_mirror", () -> new Item(new Item.Properties().m_41487_(1)) {
        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.m_21120_(hand);
            // Opens only from the main hand on the server, because the menu finds the mirror by
            // hotbar index.
            if (player instanceof ServerPlayer server && hand == InteractionHand.MAIN_HAND) {
                int slot = server.m_150109_().f_35977_;
                // The same slot goes both to the server menu and into the buffer, so the client
                // constructor reads the same value.
                NetworkHooks.openScreen(server, new SimpleMenuProvider((id, inventory, opener) -> new AutoHandMirrorMenu(id, inventory, slot),
                        stack.m_41786_()), buffer -> buffer.m_130130_(slot));
            }
            // The stack is returned unchanged on both sides; the second argument is true only on
            // the client.
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }
    });
    public static final RegistryObject<Item> ENCHANTED_TOME = item("enchanted_tome");
    /** Tank glyphs by the number ThirstyTankBlockEntity keeps per face. */
    public static final Map<Integer, RegistryObject<Item>> TANK_GLYPHS = Map.of(
            ThirstyTankBlockEntity.CAPACITY_GLYPH, item("tank_glyph_capacity"),
            ThirstyTankBlockEntity.DRINKING_GLYPH, item("tank_glyph_drinking"));
    public static final Map<String, RegistryObject<Item>> SLIVERS = new LinkedHashMap<>();
    public static final Map<String, RegistryObject<Item>> CRYSTAL_BRAINS = new LinkedHashMap<>();

    static {
        // Registers twelve items, for example "sliver_air" and "crystal_brain_air", keyed by
        // aspect name in list order.
        for (String aspect : List.of("air", "fire", "water", "earth", "order", "entropy")) {
            SLIVERS.put(aspect, item("sliver_" + aspect));
            CRYSTAL_BRAINS.put(aspect, item("crystal_brain_" + aspect));
        }
        // Runs after every block field above, so all of them are in BLOCKS; a block named
        // "redcrystal_amp" gets an item "redcrystal_amp", one ending in "_soup" gets none.
        for (var block : BLOCKS.getEntries().stream().toList())
            if (!(block.getId().m_135815_().endsWith("_soup")))
                ITEMS.register(block.getId().m_135815_(), () -> new BlockItem(block.get(), new Item.Properties()));
    }

    /** Thrown by the player, the avarice and miser's pearls fly as AvaricePearlEntity. */
    static final class PearlItem extends Item {
        PearlItem() {
            // Stacks to 16.
            super(new Item.Properties().m_41487_(16));
        }

        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.m_21120_(hand);
            // The pearl is spawned only on the server, carrying the thrown stack so its item
            // decides the reach.
            if (!level.f_46443_) {
                AvaricePearlEntity pearl = new AvaricePearlEntity(level, player);
                pearl.m_37446_(stack);
                pearl.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 1.5F, 1.0F);
                level.m_7967_(pearl);
            }
            // The stack shrinks on both sides unless the player's f_35937_ ability flag is set.
            if (!player.m_150110_().f_35937_) stack.m_41774_(1);
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }
    }

    private Content() {
    }

    public static void register(IEventBus bus) {
        // SoupFluids attaches its own registers before the ones held here.
        SoupFluids.register(bus);
        BLOCKS.register(bus);
        ITEMS.register(bus);
        TILES.register(bus);
        ENTITIES.register(bus);
        MENUS.register(bus);
        FEATURES.register(bus);
        LOOT_MODIFIERS.register(bus);
        // The wisp's attribute set comes from the shared WispEntity.attributes builder.
        bus.addListener((EntityAttributeCreationEvent event) -> event.put(NETHER_WISP.get(), WispEntity.attributes().m_22265_()));
    }

    private static RegistryObject<Item> item(String name) {
        return ITEMS.register(name, () -> new Item(new Item.Properties()));
    }

    private static RegistryObject<Block> block(String name, Supplier<? extends Block> block) {
        return BLOCKS.register(name, block);
    }

    private static RegistryObject<Block> device(String name, Supplier<? extends BlockEntityType<? extends ArcaneDevices.DeviceEntity>> type) {
        // Every plain device block uses DeviceBlock with properties(0) and the given type
        // supplier.
        return BLOCKS.register(name, () -> new ArcaneDevices.DeviceBlock(type, ArcaneDevices.DeviceBlock.properties(0)));
    }

    private static <T extends BlockEntity> RegistryObject<BlockEntityType<T>> tile(String name, BlockEntityType.BlockEntitySupplier<T> make,
                                                                                  Supplier<? extends Block> block) {
        // The block supplier is read only when the type is built, so it may point at a block
        // registered later in the class.
        return TILES.register(name, () -> BlockEntityType.Builder.<T>m_155273_(make, block.get()).m_58966_(null));
    }

    private static RegistryObject<BlockEntityType<InventoryBlockEntity>> inventory(String name, int slots,
                                                                                   Supplier<MenuType<DeviceMenu>> menu, Supplier<? extends Block> block) {
        // A local cannot refer to itself in its own initializer, so the factory reaches its own
        // type through this holder's field, which is set before any block entity is created.
        var holder = new Object() {
            RegistryObject<BlockEntityType<InventoryBlockEntity>> type;
        };
        // Each block entity gets the type, slot count and menu supplier; menu may be null.
        holder.type = tile(name, (pos, state) -> new InventoryBlockEntity(holder.type.get(), pos, state, slots, menu), block);
        return holder.type;
    }

    private static RegistryObject<MenuType<DeviceMenu>> deviceMenu(String name) {
        // Same holder trick: the client factory needs this menu type's own RegistryObject, which
        // is assigned before any screen opens.
        var holder = new Object() {
            RegistryObject<MenuType<DeviceMenu>> type;
        };
        holder.type = MENUS.register(name, () -> IForgeMenuType.create((id, inventory, data) -> DeviceMenu.client(holder.type.get(), id, inventory, data)));
        return holder.type;
    }
}
