/*
 * Registers all of Gadomancy's content with Forge and wires its startup hooks. Every item, block,
 * block entity, menu, entity, recipe serializer, enchantment and creative tab is a static entry in
 * a DeferredRegister. All entries are added while the class initializes, which happens before the
 * constructor runs, so each register is complete when the constructor attaches it to the mod event
 * bus. Suppliers and RegistryObject.get() calls run only when Forge fires registration, so entries
 * can refer to blocks declared anywhere in the class. The constructor also registers configs,
 * research gates that read those configs lazily, network hooks, and setup and attribute listeners.
 */
package me.evrimex.thaumacont.gadomancy;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.api.research.ResearchCategories;
import me.evrimex.thaumacont.base.api.research.ResearchPrerequisites;
import me.evrimex.thaumacont.base.config.TCConfig;
import me.evrimex.thaumacont.base.content.EssentiaJarItem;
import me.evrimex.thaumacont.base.content.GolemEntity;
import me.evrimex.thaumacont.base.content.RevealingGear;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.gadomancy.aura.AuraCoreEntity;
import me.evrimex.thaumacont.gadomancy.aura.AuraCoreInfusion;
import me.evrimex.thaumacont.gadomancy.aura.AuraDefinitions;
import me.evrimex.thaumacont.gadomancy.aura.AuraEffectsConfig;
import me.evrimex.thaumacont.gadomancy.aura.AuraPylonBlock;
import me.evrimex.thaumacont.gadomancy.aura.AuraPylonEntity;
import me.evrimex.thaumacont.gadomancy.aura.GadEffects;
import me.evrimex.thaumacont.gadomancy.aura.HeldEssenceEntity;
import me.evrimex.thaumacont.gadomancy.aura.StandardAuraEffects;
import me.evrimex.thaumacont.gadomancy.automation.ArcaneDropperBlock;
import me.evrimex.thaumacont.gadomancy.automation.ArcaneDropperBlockEntity;
import me.evrimex.thaumacont.gadomancy.automation.BlockProtector;
import me.evrimex.thaumacont.gadomancy.automation.BlockProtectorEntity;
import me.evrimex.thaumacont.gadomancy.automation.PackagerBlock;
import me.evrimex.thaumacont.gadomancy.automation.PackagerBlockEntity;
import me.evrimex.thaumacont.gadomancy.automation.PackagerMenu;
import me.evrimex.thaumacont.gadomancy.automation.PackagerRecipe;
import me.evrimex.thaumacont.gadomancy.automation.RemoteJarBlock;
import me.evrimex.thaumacont.gadomancy.automation.RemoteJarEntity;
import me.evrimex.thaumacont.gadomancy.automation.RemoteJarRecipe;
import me.evrimex.thaumacont.gadomancy.automation.StickyJarBlock;
import me.evrimex.thaumacont.gadomancy.automation.StickyJarBlockEntity;
import me.evrimex.thaumacont.gadomancy.automation.StickyJarRecipe;
import me.evrimex.thaumacont.gadomancy.claw.InfusionClawBlock;
import me.evrimex.thaumacont.gadomancy.claw.InfusionClawEntity;
import me.evrimex.thaumacont.gadomancy.claw.InfusionClawMenu;
import me.evrimex.thaumacont.gadomancy.compressor.AncientPedestalBlock;
import me.evrimex.thaumacont.gadomancy.compressor.AncientPedestalEntity;
import me.evrimex.thaumacont.gadomancy.compressor.DarknessElementEntity;
import me.evrimex.thaumacont.gadomancy.compressor.EssentiaCompressorBlock;
import me.evrimex.thaumacont.gadomancy.compressor.EssentiaCompressorEntity;
import me.evrimex.thaumacont.gadomancy.disguise.DisguiseInfusion;
import me.evrimex.thaumacont.gadomancy.disguise.DisguiseIngredient;
import me.evrimex.thaumacont.gadomancy.disguise.DisguiseNetwork;
import me.evrimex.thaumacont.gadomancy.enchantment.RevealerEnchantment;
import me.evrimex.thaumacont.gadomancy.familiar.FamiliarAugment;
import me.evrimex.thaumacont.gadomancy.familiar.FamiliarNetwork;
import me.evrimex.thaumacont.gadomancy.familiar.FamiliarRecipes;
import me.evrimex.thaumacont.gadomancy.golem.GadGolems;
import me.evrimex.thaumacont.gadomancy.golem.GolemShieldInfusion;
import me.evrimex.thaumacont.gadomancy.golem.SilverwoodGolemEntity;
import me.evrimex.thaumacont.gadomancy.item.AdditionalGolemCoreItem;
import me.evrimex.thaumacont.gadomancy.item.ArcanePackageItem;
import me.evrimex.thaumacont.gadomancy.item.AuraCoreItem;
import me.evrimex.thaumacont.gadomancy.item.AuraPylonItem;
import me.evrimex.thaumacont.gadomancy.item.CompressorBlockItem;
import me.evrimex.thaumacont.gadomancy.item.CreativeNodeItem;
import me.evrimex.thaumacont.gadomancy.item.DarknessElementItem;
import me.evrimex.thaumacont.gadomancy.item.DropperBlockItem;
import me.evrimex.thaumacont.gadomancy.item.EtherealFamiliarItem;
import me.evrimex.thaumacont.gadomancy.item.ExtendedNodeJarItem;
import me.evrimex.thaumacont.gadomancy.item.InfusionClawItem;
import me.evrimex.thaumacont.gadomancy.item.KnowledgeBookItem;
import me.evrimex.thaumacont.gadomancy.item.ManipulationFocusItem;
import me.evrimex.thaumacont.gadomancy.item.PackagerBlockItem;
import me.evrimex.thaumacont.gadomancy.item.ProtectorBlockItem;
import me.evrimex.thaumacont.gadomancy.item.RemoteJarItem;
import me.evrimex.thaumacont.gadomancy.item.SilverwoodGolemItem;
import me.evrimex.thaumacont.gadomancy.knowledge.HeldResearchEntity;
import me.evrimex.thaumacont.gadomancy.knowledge.KnowledgeBookBlock;
import me.evrimex.thaumacont.gadomancy.knowledge.KnowledgeBookEntity;
import me.evrimex.thaumacont.gadomancy.maze.AdditionalPortalBlock;
import me.evrimex.thaumacont.gadomancy.maze.AdditionalPortalEntity;
import me.evrimex.thaumacont.gadomancy.maze.MazeSessions;
import me.evrimex.thaumacont.gadomancy.node.ExtendedNodeBlock;
import me.evrimex.thaumacont.gadomancy.node.ExtendedNodeEntity;
import me.evrimex.thaumacont.gadomancy.node.ExtendedNodeJarBlock;
import me.evrimex.thaumacont.gadomancy.node.ExtendedNodeJarEntity;
import me.evrimex.thaumacont.gadomancy.node.GadConfigCondition;
import me.evrimex.thaumacont.gadomancy.node.ManipulationFocusBlock;
import me.evrimex.thaumacont.gadomancy.node.ManipulatorPillarBlock;
import me.evrimex.thaumacont.gadomancy.node.NodeCaptureIntegration;
import me.evrimex.thaumacont.gadomancy.node.NodeManipulatorBlock;
import me.evrimex.thaumacont.gadomancy.node.NodeManipulatorEntity;
import me.evrimex.thaumacont.gadomancy.node.NodeVisualNetwork;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The id here must stay equal to MOD_ID, because every register, builder id and research key below
 * uses that namespace.
 */
@Mod("thaumacont_gadomancy")
public class Gadomancy {
    public static final String MOD_ID = "thaumacont_gadomancy";

    /**
     * Items from every feature go into this one register. Forge accepts new entries only until
     * registration has fired, so all ITEMS.register calls must stay in static initializers.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    /**
     * A plain item that only supplies the creative tab icon below. The tab's item list never adds
     * it.
     */
    public static final RegistryObject<Item> CATEGORY_ICON = ITEMS.register("category_icon", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> CREATIVE_NODE = ITEMS.register("creative_node", CreativeNodeItem::new);
    public static final RegistryObject<Item> ETHEREAL_FAMILIAR = ITEMS.register("ethereal_familiar", EtherealFamiliarItem::new);

    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MOD_ID);
    public static final DeferredRegister<RecipeSerializer<?>> RECIPES = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, MOD_ID);

    public static final RegistryObject<RecipeSerializer<DisguiseInfusion>> DISGUISE_RECIPE = RECIPES.register("armor_disguise", DisguiseInfusion.Serializer::new);
    public static final RegistryObject<RecipeSerializer<GolemShieldInfusion>> GOLEM_SHIELD_RECIPE = RECIPES.register("golem_runic_shield", GolemShieldInfusion.Serializer::new);

    /**
     * The type is declared over GolemEntity while its factory builds SilverwoodGolemEntity, so the
     * attribute listener in the constructor can pass it as a GolemEntity type. The id string given
     * to the builder repeats the registry name and must change with it.
     */
    public static final RegistryObject<EntityType<GolemEntity>> SILVERWOOD_ENTITY = ENTITIES.register("silverwood_golem",
            () -> EntityType.Builder.<GolemEntity>m_20704_(SilverwoodGolemEntity::new, MobCategory.MISC)
                    .m_20699_(0.4f, 0.9f).m_20702_(10).m_20712_(MOD_ID + ":silverwood_golem"));

    public static final RegistryObject<Item> SILVERWOOD_GOLEM = ITEMS.register("silverwood_golem", SilverwoodGolemItem::new);
    /**
     * Both cores wrap a GadGolems constant that is read only when the supplier runs at item
     * registration, not when this class initializes.
     */
    public static final RegistryObject<Item> BREAK_CORE = ITEMS.register("golem_core_break",
            () -> new AdditionalGolemCoreItem(GadGolems.BREAK));
    public static final RegistryObject<Item> BODYGUARD_CORE = ITEMS.register("golem_core_bodyguard",
            () -> new AdditionalGolemCoreItem(GadGolems.BODYGUARD));

    /**
     * Enchantments get their own register because they live in a separate Forge registry. The
     * constructor attaches it with the rest.
     */
    public static final DeferredRegister<Enchantment> ENCHANTMENTS =
            DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, MOD_ID);
    public static final RegistryObject<RevealerEnchantment> REVEALER =
            ENCHANTMENTS.register("revealer", RevealerEnchantment::new);

    /**
     * Maps each aspect tag to its aura core item. A LinkedHashMap keeps insertion order, so the
     * creative tab lists the cores in the order of the list below, starting with "blank".
     */
    public static final Map<String, RegistryObject<Item>> AURA_CORES = new LinkedHashMap<>();
    static {
        // This static block must stay below the ITEMS declaration, because static initializers run
        // top to bottom and ITEMS would otherwise still be null.
        for (var aspectTag : List.of("blank", "aer", "ignis", "aqua", "terra", "ordo", "perditio")) {
            // For example, "aer" registers "aura_core_aer", stores it under key "aer" and later
            // builds AuraCoreItem("aer"). The loop variable is effectively final for each pass, so
            // each supplier keeps its own tag.
            AURA_CORES.put(aspectTag, ITEMS.register("aura_core_" + aspectTag, () -> new AuraCoreItem(aspectTag)));
        }
    }

    /**
     * The same builder shape, with these sizes and the extra call, is repeated for held_research,
     * held_essence and darkness_element. The id string passed last must match the registered name.
     */
    public static final RegistryObject<EntityType<AuraCoreEntity>> AURA_ENTITY = ENTITIES.register("aura_core",
            () -> EntityType.Builder.<AuraCoreEntity>m_20704_(AuraCoreEntity::new, MobCategory.MISC)
                    .m_20699_(0.25f, 0.25f).m_20702_(8).m_20717_(3)
                    .m_20712_(MOD_ID + ":aura_core"));

    /**
     * Each serializer id becomes the recipe type string in this mod's namespace, for example
     * "thaumacont_gadomancy:aura_core", which recipe JSON files refer to.
     */
    public static final RegistryObject<RecipeSerializer<AuraCoreInfusion>> AURA_RECIPE = RECIPES.register("aura_core", AuraCoreInfusion.Serializer::new);
    public static final RegistryObject<RecipeSerializer<PackagerRecipe>> PACKAGER_RECIPE = RECIPES.register("packager", PackagerRecipe.Serializer::new);
    public static final RegistryObject<RecipeSerializer<StickyJarRecipe>> STICKY_RECIPE = RECIPES.register("sticky_jar", StickyJarRecipe.Serializer::new);

    /**
     * The single tab is registered in the static block further down. That block must stay below
     * every RegistryObject it reads.
     */
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, MOD_ID);

    /**
     * The boolean picks the disguised variant. The false and true entries are the same class, told
     * apart only by this flag.
     */
    public static final RegistryObject<Item> PACKAGE = ITEMS.register("arcane_package", () -> new ArcanePackageItem(false));
    public static final RegistryObject<Item> DISGUISED_PACKAGE = ITEMS.register("disguised_package", () -> new ArcanePackageItem(true));

    /**
     * Block, block entity and menu registers are filled by the declarations that follow. Their
     * order in the file does not matter, because Forge decides the registration order.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MOD_ID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, MOD_ID);
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, MOD_ID);

    public static final RegistryObject<KnowledgeBookBlock> KNOWLEDGE_BOOK = BLOCKS.register("knowledge_book", KnowledgeBookBlock::new);
    public static final RegistryObject<Item> KNOWLEDGE_BOOK_ITEM = ITEMS.register("knowledge_book", KnowledgeBookItem::new);
    /**
     * The supplier calls KNOWLEDGE_BOOK.get() only when block entity types are registered, which
     * Forge does after blocks. Calling get() earlier would fail because the block would not be
     * present yet.
     */
    public static final RegistryObject<BlockEntityType<KnowledgeBookEntity>> KNOWLEDGE_BOOK_BE = BLOCK_ENTITIES.register("knowledge_book",
            () -> BlockEntityType.Builder.m_155273_(KnowledgeBookEntity::new, KNOWLEDGE_BOOK.get()).m_58966_(null));

    public static final RegistryObject<EntityType<HeldResearchEntity>> HELD_RESEARCH = ENTITIES.register("held_research",
            () -> EntityType.Builder.<HeldResearchEntity>m_20704_(HeldResearchEntity::new, MobCategory.MISC)
                    .m_20699_(0.25f, 0.25f).m_20702_(8).m_20717_(3)
                    .m_20712_(MOD_ID + ":held_research"));

    /**
     * The remote jar has a block, an item, a block entity type and its own recipe serializer, all
     * registered under the same name "remote_jar".
     */
    public static final RegistryObject<RemoteJarBlock> REMOTE_JAR = BLOCKS.register("remote_jar", RemoteJarBlock::new);
    public static final RegistryObject<Item> REMOTE_JAR_ITEM = ITEMS.register("remote_jar", RemoteJarItem::new);
    public static final RegistryObject<BlockEntityType<RemoteJarEntity>> REMOTE_JAR_BE = BLOCK_ENTITIES.register("remote_jar",
            () -> BlockEntityType.Builder.m_155273_(RemoteJarEntity::new, REMOTE_JAR.get()).m_58966_(null));
    public static final RegistryObject<RecipeSerializer<RemoteJarRecipe>> REMOTE_JAR_RECIPE = RECIPES.register("remote_jar", RemoteJarRecipe.Serializer::new);

    /**
     * The packager block is declared here, but its item and block entity follow the dropper
     * further down. This works because every supplier runs only during registration.
     */
    public static final RegistryObject<PackagerBlock> PACKAGER = BLOCKS.register("arcane_packager", PackagerBlock::new);
    public static final RegistryObject<BlockProtector> PROTECTOR = BLOCKS.register("block_protector", BlockProtector::new);
    public static final RegistryObject<Item> PROTECTOR_ITEM = ITEMS.register("block_protector", ProtectorBlockItem::new);
    public static final RegistryObject<BlockEntityType<BlockProtectorEntity>> PROTECTOR_BE = BLOCK_ENTITIES.register("block_protector",
            () -> BlockEntityType.Builder.m_155273_(BlockProtectorEntity::new, PROTECTOR.get()).m_58966_(null));

    /**
     * No item is registered for the sticky jar. The creative tab instead offers ordinary essentia
     * and void jar stacks tagged isStickyJar.
     */
    public static final RegistryObject<StickyJarBlock> STICKY = BLOCKS.register("sticky_jar", StickyJarBlock::new);
    public static final RegistryObject<BlockEntityType<StickyJarBlockEntity>> STICKY_BE = BLOCK_ENTITIES.register("sticky_jar",
            () -> BlockEntityType.Builder.m_155273_(StickyJarBlockEntity::new, STICKY.get()).m_58966_(null));

    public static final RegistryObject<ArcaneDropperBlock> DROPPER = BLOCKS.register("arcane_dropper", ArcaneDropperBlock::new);
    public static final RegistryObject<Item> DROPPER_ITEM = ITEMS.register("arcane_dropper", DropperBlockItem::new);
    public static final RegistryObject<BlockEntityType<ArcaneDropperBlockEntity>> DROPPER_BE = BLOCK_ENTITIES.register("arcane_dropper",
            () -> BlockEntityType.Builder.m_155273_(ArcaneDropperBlockEntity::new, DROPPER.get()).m_58966_(null));
    public static final RegistryObject<Item> PACKAGER_ITEM = ITEMS.register("arcane_packager", PackagerBlockItem::new);
    public static final RegistryObject<BlockEntityType<PackagerBlockEntity>> PACKAGER_BE = BLOCK_ENTITIES.register("arcane_packager",
            () -> BlockEntityType.Builder.m_155273_(PackagerBlockEntity::new, PACKAGER.get()).m_58966_(null));
    /**
     * This factory runs on the client when the menu opens. It reads a value from the extra data
     * buffer to find the block entity in the player's level and casts it to PackagerBlockEntity,
     * so the server must write matching data when it opens the menu. A block entity of another
     * type would throw ClassCastException, and a missing one passes null into the menu.
     */
    public static final RegistryObject<MenuType<PackagerMenu>> PACKAGER_MENU = MENUS.register("arcane_packager",
            () -> IForgeMenuType.create((windowId, inventory, data) ->
                    new PackagerMenu(windowId, inventory,
                            (PackagerBlockEntity) inventory.f_35978_.m_9236_().m_7702_(data.m_130135_()))));

    public static final RegistryObject<InfusionClawBlock> CLAW = BLOCKS.register("infusion_claw", InfusionClawBlock::new);
    public static final RegistryObject<Item> CLAW_ITEM = ITEMS.register("infusion_claw", InfusionClawItem::new);
    public static final RegistryObject<BlockEntityType<InfusionClawEntity>> CLAW_BE = BLOCK_ENTITIES.register("infusion_claw",
            () -> BlockEntityType.Builder.m_155273_(InfusionClawEntity::new, CLAW.get()).m_58966_(null));
    /**
     * This works the same way as the packager menu factory, with InfusionClawEntity as the cast
     * target.
     */
    public static final RegistryObject<MenuType<InfusionClawMenu>> CLAW_MENU = MENUS.register("infusion_claw",
            () -> IForgeMenuType.create((windowId, inventory, data) ->
                    new InfusionClawMenu(windowId, inventory,
                            (InfusionClawEntity) inventory.f_35978_.m_9236_().m_7702_(data.m_130135_()))));

    /**
     * The flag separates the pylon body from its cap. Each item flag must match its block's flag.
     */
    public static final RegistryObject<AuraPylonBlock> PYLON = BLOCKS.register("aura_pylon", () -> new AuraPylonBlock(false));
    public static final RegistryObject<AuraPylonBlock> PYLON_CAP = BLOCKS.register("aura_pylon_cap", () -> new AuraPylonBlock(true));
    public static final RegistryObject<Item> PYLON_ITEM = ITEMS.register("aura_pylon", () -> new AuraPylonItem(false));
    public static final RegistryObject<Item> PYLON_CAP_ITEM = ITEMS.register("aura_pylon_cap", () -> new AuraPylonItem(true));
    /**
     * One block entity type is valid on both the pylon and the cap blocks, so either block can
     * hold an AuraPylonEntity.
     */
    public static final RegistryObject<BlockEntityType<AuraPylonEntity>> PYLON_BE = BLOCK_ENTITIES.register("aura_pylon",
            () -> BlockEntityType.Builder.m_155273_(AuraPylonEntity::new, PYLON.get(), PYLON_CAP.get()).m_58966_(null));

    public static final RegistryObject<EntityType<HeldEssenceEntity>> HELD_ESSENCE = ENTITIES.register("held_essence",
            () -> EntityType.Builder.<HeldEssenceEntity>m_20704_(HeldEssenceEntity::new, MobCategory.MISC)
                    .m_20699_(0.25f, 0.25f).m_20702_(8).m_20717_(3)
                    .m_20712_(MOD_ID + ":held_essence"));

    public static final RegistryObject<EssentiaCompressorBlock> COMPRESSOR = BLOCKS.register("essentia_compressor", EssentiaCompressorBlock::new);
    public static final RegistryObject<Item> COMPRESSOR_ITEM = ITEMS.register("essentia_compressor", CompressorBlockItem::new);
    public static final RegistryObject<BlockEntityType<EssentiaCompressorEntity>> COMPRESSOR_BE = BLOCK_ENTITIES.register("essentia_compressor",
            () -> BlockEntityType.Builder.m_155273_(EssentiaCompressorEntity::new, COMPRESSOR.get()).m_58966_(null));

    public static final RegistryObject<AncientPedestalBlock> ANCIENT_PEDESTAL = BLOCKS.register("ancient_pedestal", AncientPedestalBlock::new);
    /**
     * This is a plain BlockItem with no subclass. The ANCIENT_PEDESTAL.get() inside the supplier
     * works because Forge registers blocks before items.
     */
    public static final RegistryObject<Item> ANCIENT_PEDESTAL_ITEM = ITEMS.register("ancient_pedestal",
            () -> new BlockItem(ANCIENT_PEDESTAL.get(), new Item.Properties()));
    public static final RegistryObject<BlockEntityType<AncientPedestalEntity>> ANCIENT_PEDESTAL_BE = BLOCK_ENTITIES.register("ancient_pedestal",
            () -> BlockEntityType.Builder.m_155273_(AncientPedestalEntity::new, ANCIENT_PEDESTAL.get()).m_58966_(null));

    public static final RegistryObject<Item> DARKNESS_ELEMENT = ITEMS.register("darkness_element", DarknessElementItem::new);
    /**
     * The darkness element exists both as an item and as an entity type, and they are registered
     * under the same name.
     */
    public static final RegistryObject<EntityType<DarknessElementEntity>> DARKNESS_ENTITY = ENTITIES.register("darkness_element",
            () -> EntityType.Builder.<DarknessElementEntity>m_20704_(DarknessElementEntity::new, MobCategory.MISC)
                    .m_20699_(0.25f, 0.25f).m_20702_(8).m_20717_(3)
                    .m_20712_(MOD_ID + ":darkness_element"));

    /**
     * The extended node block gets a block entity but no item. Only its jar form, registered next,
     * has an item.
     */
    public static final RegistryObject<ExtendedNodeBlock> EXTENDED_NODE = BLOCKS.register("extended_node", ExtendedNodeBlock::new);
    public static final RegistryObject<BlockEntityType<ExtendedNodeEntity>> EXTENDED_NODE_BE = BLOCK_ENTITIES.register("extended_node",
            () -> BlockEntityType.Builder.m_155273_(ExtendedNodeEntity::new, EXTENDED_NODE.get()).m_58966_(null));
    public static final RegistryObject<ExtendedNodeJarBlock> EXTENDED_JAR = BLOCKS.register("extended_node_jar", ExtendedNodeJarBlock::new);
    public static final RegistryObject<Item> EXTENDED_JAR_ITEM = ITEMS.register("extended_node_jar", ExtendedNodeJarItem::new);
    public static final RegistryObject<BlockEntityType<ExtendedNodeJarEntity>> EXTENDED_JAR_BE = BLOCK_ENTITIES.register("extended_node_jar",
            () -> BlockEntityType.Builder.m_155273_(ExtendedNodeJarEntity::new, EXTENDED_JAR.get()).m_58966_(null));

    public static final RegistryObject<NodeManipulatorBlock> MANIPULATOR = BLOCKS.register("node_manipulator", NodeManipulatorBlock::new);
    /**
     * The boolean separates randomization (false) from portal (true). The matching
     * ManipulationFocusItem flags below must agree with these.
     */
    public static final RegistryObject<ManipulationFocusBlock> RANDOMIZATION_FOCUS = BLOCKS.register("randomization_focus", () -> new ManipulationFocusBlock(false));
    public static final RegistryObject<ManipulationFocusBlock> PORTAL_FOCUS = BLOCKS.register("portal_focus", () -> new ManipulationFocusBlock(true));
    /**
     * The pillar and pillar top are one class told apart by the flag. The pillar block entity type
     * below lists only PILLAR.
     */
    public static final RegistryObject<ManipulatorPillarBlock> PILLAR = BLOCKS.register("manipulator_pillar", () -> new ManipulatorPillarBlock(false));
    public static final RegistryObject<ManipulatorPillarBlock> PILLAR_TOP = BLOCKS.register("manipulator_pillar_top", () -> new ManipulatorPillarBlock(true));
    public static final RegistryObject<AdditionalPortalBlock> ADDITIONAL_PORTAL = BLOCKS.register("additional_eldritch_portal", AdditionalPortalBlock::new);

    /**
     * The manipulator and additional portal use plain BlockItems. The two focus items use
     * ManipulationFocusItem with the same flag as their blocks.
     */
    public static final RegistryObject<Item> MANIPULATOR_ITEM = ITEMS.register("node_manipulator", () -> new BlockItem(MANIPULATOR.get(), new Item.Properties()));
    public static final RegistryObject<Item> RANDOMIZATION_FOCUS_ITEM = ITEMS.register("randomization_focus", () -> new ManipulationFocusItem(false));
    public static final RegistryObject<Item> PORTAL_FOCUS_ITEM = ITEMS.register("portal_focus", () -> new ManipulationFocusItem(true));
    public static final RegistryObject<Item> ADDITIONAL_PORTAL_ITEM = ITEMS.register("additional_eldritch_portal", () -> new BlockItem(ADDITIONAL_PORTAL.get(), new Item.Properties()));

    public static final RegistryObject<BlockEntityType<NodeManipulatorEntity>> MANIPULATOR_BE = BLOCK_ENTITIES.register("node_manipulator",
            () -> BlockEntityType.Builder.m_155273_(NodeManipulatorEntity::new, MANIPULATOR.get()).m_58966_(null));
    /**
     * This single FocusEntity type is valid on both focus blocks, so focus logic cannot tell the
     * variants apart by block entity type alone.
     */
    public static final RegistryObject<BlockEntityType<ManipulationFocusBlock.FocusEntity>> FOCUS_BE = BLOCK_ENTITIES.register("manipulation_focus",
            () -> BlockEntityType.Builder.m_155273_(ManipulationFocusBlock.FocusEntity::new, RANDOMIZATION_FOCUS.get(), PORTAL_FOCUS.get()).m_58966_(null));
    /**
     * Only PILLAR is listed as a valid block, so PILLAR_TOP cannot host a PillarEntity of this
     * type.
     */
    public static final RegistryObject<BlockEntityType<ManipulatorPillarBlock.PillarEntity>> PILLAR_BE = BLOCK_ENTITIES.register("manipulator_pillar",
            () -> BlockEntityType.Builder.m_155273_(ManipulatorPillarBlock.PillarEntity::new, PILLAR.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<AdditionalPortalEntity>> PORTAL_BE = BLOCK_ENTITIES.register("additional_eldritch_portal",
            () -> BlockEntityType.Builder.m_155273_(AdditionalPortalEntity::new, ADDITIONAL_PORTAL.get()).m_58966_(null));

    static {
        // The display-items lambda runs when Forge builds the tab contents, after registration, so
        // every get() inside it works. Items appear in the order they are added here.
        TABS.register("main", () -> CreativeModeTab.builder()
                .m_257941_(Component.m_237113_("Gadomancy"))
                .m_257737_(() -> new ItemStack(CATEGORY_ICON.get()))
                .m_257501_((params, output) -> {
                    // The creative node and the ethereal familiar supply lists of prepared stacks,
                    // added one by one. The other entries are added as single items.
                    CreativeNodeItem.variants(CREATIVE_NODE.get()).forEach(output::m_246342_);
                    output.m_246326_(MANIPULATOR_ITEM.get());
                    output.m_246326_(RANDOMIZATION_FOCUS_ITEM.get());
                    output.m_246326_(PORTAL_FOCUS_ITEM.get());
                    output.m_246326_(ADDITIONAL_PORTAL_ITEM.get());
                    output.m_246326_(COMPRESSOR_ITEM.get());
                    output.m_246326_(ANCIENT_PEDESTAL_ITEM.get());
                    output.m_246326_(DARKNESS_ELEMENT.get());
                    output.m_246326_(PYLON_ITEM.get());
                    output.m_246326_(PYLON_CAP_ITEM.get());
                    output.m_246326_(CLAW_ITEM.get());
                    output.m_246326_(PACKAGE.get());
                    output.m_246326_(DISGUISED_PACKAGE.get());
                    output.m_246326_(PACKAGER_ITEM.get());
                    output.m_246326_(DROPPER_ITEM.get());
                    output.m_246326_(PROTECTOR_ITEM.get());
                    output.m_246326_(REMOTE_JAR_ITEM.get());
                    output.m_246326_(KNOWLEDGE_BOOK_ITEM.get());
                    output.m_246326_(SILVERWOOD_GOLEM.get());
                    output.m_246326_(BREAK_CORE.get());
                    output.m_246326_(BODYGUARD_CORE.get());
                    EtherealFamiliarItem.creative(ETHEREAL_FAMILIAR.get())
                            .forEach(output::m_246342_);
                    // The aura cores follow the LinkedHashMap order: blank, aer, ignis, aqua,
                    // terra, ordo, perditio.
                    AURA_CORES.values().forEach(c -> output.m_246326_(c.get()));
                    // Each cast fails with ClassCastException if the registered item is not an
                    // EssentiaJarItem.
                    for (EssentiaJarItem jar : List.of((EssentiaJarItem) TCItems.ESSENTIA_JAR.get(),
                            (EssentiaJarItem) TCItems.VOID_JAR.get())) {
                        // A fresh stack per jar keeps the tag from being shared. Setting
                        // "isStickyJar" to true is the only thing that turns a normal or void jar
                        // into a sticky one here.
                        var stack = new ItemStack(jar);
                        // Each cast fails with ClassCastException if the registered item is not an
                        // EssentiaJarItem.
                        stack.m_41784_().m_128379_("isStickyJar", true);
                        output.m_246342_(stack);
                    }
                }).m_257652_());
    }

    /**
     * Runs once when Forge loads the mod, after static initialization has filled every register.
     */
    public Gadomancy() {
        // forces AuraDefinitions to load
        AuraDefinitions.TABLE.getClass();
        FamiliarAugment.registerTable();
        RevivalFeatures.register();
        // The client config is registered first, and the common config comes after the registers.
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Common setup runs in parallel across mods, so enqueueWork defers
        // NodeCaptureIntegration.setup until setup ends and then runs it on the main thread.
        modEventBus.addListener((FMLCommonSetupEvent event) ->
                event.enqueueWork(NodeCaptureIntegration::setup));

        // Each register listens for Forge's registration event on the mod bus. Entries added after
        // this point would be rejected once that event has fired.
        ITEMS.register(modEventBus);
        TABS.register(modEventBus);
        BLOCKS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);
        MENUS.register(modEventBus);
        ENTITIES.register(modEventBus);
        RECIPES.register(modEventBus);
        ENCHANTMENTS.register(modEventBus);
        // The effects register lives in GadEffects and is attached to the same bus as the rest.
        GadEffects.EFFECTS.register(modEventBus);
        // The common config supplies the values that the aura effects and research gates below
        // read.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, AuraEffectsConfig.SPEC);
        // Standard aura effects are registered in the same deferred main-thread step as node
        // capture, so they can rely on config and registries being ready.
        modEventBus.addListener((FMLCommonSetupEvent event) ->
                event.enqueueWork(StandardAuraEffects::register));
        DisguiseIngredient.register();
        DisguiseNetwork.register();
        GadGolems.register();
        MazeSessions.register();
        // This adds GadConfigCondition as a Forge crafting condition, which recipe JSON files can
        // use to depend on config values.
        CraftingHelper.register(new GadConfigCondition.Serializer());
        // The supplier reads ANCIENT_STONES each time it is asked, not here, so the gate follows
        // the loaded config value.
        ResearchCategories.registerEnablement("thaumacont_gadomancy:ancient_stones",
                () -> AuraEffectsConfig.ANCIENT_STONES.get());
        // For example, "growing_attack" becomes the key "thaumacont_gadomancy:growing_attack". All
        // five pages share the one ADDITIONAL_NODES switch.
        for (var page : List.of("growing", "growing_aggression",
                "growing_growth", "growing_attack", "growing_growthclue")) {
            ResearchCategories.registerEnablement("thaumacont_gadomancy:" + page,
                    () -> AuraEffectsConfig.ADDITIONAL_NODES.get());
        }
        NodeVisualNetwork.register();
        // The provider reports revealing gear whenever RevealerEnchantment.active returns true for
        // the entity. The position argument is ignored.
        RevealingGear.registerProvider(
                ResourceLocation.parse("thaumacont_gadomancy:revealer"),
                (living, pos) -> RevealerEnchantment.active(living));
        // FamiliarRecipes takes the mod bus, unlike the other register() calls here, so it can
        // attach its own listeners.
        FamiliarRecipes.register(modEventBus);
        FamiliarNetwork.register();
        // Forge requires attributes for living entity types. This listener supplies the built
        // GolemEntity attribute set, and get() is valid because the event fires after entity types
        // are registered.
        modEventBus.addListener((EntityAttributeCreationEvent event) ->
                event.put(SILVERWOOD_ENTITY.get(), GolemEntity.attributes().m_22265_()));
        // Tying MIRRORESSENTIA to the remote jar research is registered under this id, with
        // TCConfig.SERVER.allowMirrors as the condition read when the supplier is asked.
        ResearchPrerequisites.conditional(
                ResourceLocation.parse("thaumacont_gadomancy:remote_jar_mirror"),
                "thaumacont_gadomancy:remote_jar", "MIRRORESSENTIA",
                () -> TCConfig.SERVER.allowMirrors.get());
        // This id is built from MOD_ID and a path rather than parsed, but it still ends up as
        // "thaumacont_gadomancy:packager_warded_glass". The condition reads
        // TCConfig.SERVER.wardedStone.
        ResearchPrerequisites.conditional(
                new ResourceLocation(MOD_ID, "packager_warded_glass"),
                "thaumacont_gadomancy:arcane_packager", "WARDEDARCANA",
                () -> TCConfig.SERVER.wardedStone.get());
    }
}
