/*
 * Declares and registers every block, item, block entity type, entity type, sound, menu type and
 * the creative tab of the thaumacont_horizons mod through Forge deferred registers, then connects
 * them to the loader when the mod is constructed. All registry objects are static fields, so they
 * are created in source order during class initialization, which finishes before the constructor
 * body runs. Their suppliers run later, when Forge fires the registry events. Item and block
 * entity suppliers call get() on block entries, which only succeeds once block registration has
 * run. The constructor first calls the static register hooks of other feature classes. It then
 * attaches each deferred register to the mod event bus, adds listeners that keep an old golem bell
 * id working, and queues golem profile setup for common setup.
 */
package me.evrimex.thaumacont.horizons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.horizons.alchemy.AlchemiteBlock;
import me.evrimex.thaumacont.horizons.alchemy.AlchemiteEntity;
import me.evrimex.thaumacont.horizons.blood.BloodEffects;
import me.evrimex.thaumacont.horizons.blood.BloodInfuserBlock;
import me.evrimex.thaumacont.horizons.blood.BloodInfuserEntity;
import me.evrimex.thaumacont.horizons.blood.BloodInfuserMenu;
import me.evrimex.thaumacont.horizons.blood.BloodSampleItem;
import me.evrimex.thaumacont.horizons.blood.EmptySyringeItem;
import me.evrimex.thaumacont.horizons.blood.IncubatedEggItem;
import me.evrimex.thaumacont.horizons.blood.InjectionItem;
import me.evrimex.thaumacont.horizons.blood.InjectorItem;
import me.evrimex.thaumacont.horizons.blood.InjectorMenu;
import me.evrimex.thaumacont.horizons.blood.SyringeProjectile;
import me.evrimex.thaumacont.horizons.boat.HorizonsBoat;
import me.evrimex.thaumacont.horizons.boat.HorizonsBoatItem;
import me.evrimex.thaumacont.horizons.containment.ContainmentFocusItem;
import me.evrimex.thaumacont.horizons.containment.CreatureJarBlock;
import me.evrimex.thaumacont.horizons.containment.CreatureJarEntity;
import me.evrimex.thaumacont.horizons.containment.CreatureJarItem;
import me.evrimex.thaumacont.horizons.containment.SoulEntity;
import me.evrimex.thaumacont.horizons.creature.ChocolateCow;
import me.evrimex.thaumacont.horizons.creature.ChocolateMilkItem;
import me.evrimex.thaumacont.horizons.creature.HorizonsSpawnEggs;
import me.evrimex.thaumacont.horizons.creature.InfusedCat;
import me.evrimex.thaumacont.horizons.creature.InfusedChicken;
import me.evrimex.thaumacont.horizons.creature.InfusedHorse;
import me.evrimex.thaumacont.horizons.creature.InfusedSheep;
import me.evrimex.thaumacont.horizons.creature.InfusedWolf;
import me.evrimex.thaumacont.horizons.creature.NightmareHorse;
import me.evrimex.thaumacont.horizons.creature.OrePig;
import me.evrimex.thaumacont.horizons.creature.PlanarSlimes;
import me.evrimex.thaumacont.horizons.creature.Sheeder;
import me.evrimex.thaumacont.horizons.creature.TaintEaterPig;
import me.evrimex.thaumacont.horizons.focus.DisintegrationFocusItem;
import me.evrimex.thaumacont.horizons.focus.FocusImpactEffects;
import me.evrimex.thaumacont.horizons.focus.FocusRecipes;
import me.evrimex.thaumacont.horizons.focus.IlluminationFocusItem;
import me.evrimex.thaumacont.horizons.focus.LightBlock;
import me.evrimex.thaumacont.horizons.focus.LiquefactionFocusItem;
import me.evrimex.thaumacont.horizons.golem.AnimatedGolemPlacerItem;
import me.evrimex.thaumacont.horizons.golem.AnimationFocusItem;
import me.evrimex.thaumacont.horizons.golem.GolemPowderItem;
import me.evrimex.thaumacont.horizons.golem.GolemProfiles;
import me.evrimex.thaumacont.horizons.lens.LensCaseItem;
import me.evrimex.thaumacont.horizons.lens.LensCaseMenu;
import me.evrimex.thaumacont.horizons.lens.LensItem;
import me.evrimex.thaumacont.horizons.lens.LensNetwork;
import me.evrimex.thaumacont.horizons.misc.CreativeTools;
import me.evrimex.thaumacont.horizons.node.DeviceBlockItem;
import me.evrimex.thaumacont.horizons.node.DisposableWandItem;
import me.evrimex.thaumacont.horizons.node.EssentiaDynamoEntity;
import me.evrimex.thaumacont.horizons.node.NodeDeviceBlock;
import me.evrimex.thaumacont.horizons.node.RecombinatorEntity;
import me.evrimex.thaumacont.horizons.node.SyntheticNodeBlock;
import me.evrimex.thaumacont.horizons.node.SyntheticNodeEntity;
import me.evrimex.thaumacont.horizons.node.TransductionAmplifierBlock;
import me.evrimex.thaumacont.horizons.node.TransductionAmplifierEntity;
import me.evrimex.thaumacont.horizons.node.VisDynamoBlock;
import me.evrimex.thaumacont.horizons.node.VisDynamoEntity;
import me.evrimex.thaumacont.horizons.node.VisDynamoMenu;
import me.evrimex.thaumacont.horizons.plane.CloudBlocks;
import me.evrimex.thaumacont.horizons.plane.GatewayBlocks;
import me.evrimex.thaumacont.horizons.plane.KeystoneItem;
import me.evrimex.thaumacont.horizons.plane.PlanarBlocks;
import me.evrimex.thaumacont.horizons.plane.PlanarDecorations;
import me.evrimex.thaumacont.horizons.plane.VortexBlock;
import me.evrimex.thaumacont.horizons.plane.VortexEntity;
import me.evrimex.thaumacont.horizons.plane.VortexStabilizerBlock;
import me.evrimex.thaumacont.horizons.plane.VortexStabilizerEntity;
import me.evrimex.thaumacont.horizons.soul.InspiratronBlock;
import me.evrimex.thaumacont.horizons.soul.InspiratronEntity;
import me.evrimex.thaumacont.horizons.soul.MirrorAmuletItem;
import me.evrimex.thaumacont.horizons.soul.SoulBeaconBlock;
import me.evrimex.thaumacont.horizons.soul.SoulBeaconEntity;
import me.evrimex.thaumacont.horizons.soul.SoulDeviceMenu;
import me.evrimex.thaumacont.horizons.soul.SoulExtractorBlock;
import me.evrimex.thaumacont.horizons.soul.SoulExtractorEntity;
import me.evrimex.thaumacont.horizons.soul.SoulforgeBlock;
import me.evrimex.thaumacont.horizons.soul.SoulforgeEntity;
import me.evrimex.thaumacont.horizons.vat.BodyInfusionTypes;
import me.evrimex.thaumacont.horizons.vat.BodyNetwork;
import me.evrimex.thaumacont.horizons.vat.CorpseEffigyItem;
import me.evrimex.thaumacont.horizons.vat.CreatureInfusions;
import me.evrimex.thaumacont.horizons.vat.InfusionIconItem;
import me.evrimex.thaumacont.horizons.vat.MorphicFingersMenu;
import me.evrimex.thaumacont.horizons.vat.SelfInfusionIconItem;
import me.evrimex.thaumacont.horizons.vat.SelfInfusions;
import me.evrimex.thaumacont.horizons.vat.VatBlock;
import me.evrimex.thaumacont.horizons.vat.VatEntity;
import me.evrimex.thaumacont.horizons.vat.VatMatrixBlock;
import me.evrimex.thaumacont.horizons.vat.VatMatrixEntity;
import me.evrimex.thaumacont.horizons.vat.VatMatrixItem;
import me.evrimex.thaumacont.horizons.vat.VatMenu;
import me.evrimex.thaumacont.horizons.vat.VatPartEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.MissingMappingsEvent;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryObject;

/**
 * The annotation ties this class to ID, so Forge's loader constructs it with the loading context.
 */
@Mod(Horizons.ID)
public final class Horizons {

    /**
     * Namespace for every deferred register here. Several entries also repeat it inside literal
     * strings: the vortex sound location, every entity builder id, the old bell id and a fixed
     * item string. Changing ID means editing those literals too.
     */
    public static final String ID = "thaumacont_horizons";

    /**
     * A DeferredRegister only collects names and suppliers. Nothing enters the game registry until
     * the register is attached to the mod bus in the constructor and Forge fires its
     * RegisterEvent. Names must be unique within one register, but the same name may appear in
     * different registers, as "vortex" does in sounds, blocks, items and block entity types.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, ID);

    /**
     * The location is written out literally rather than built from ID, so it and the registry name
     * "vortex" are kept equal by hand.
     */
    public static final RegistryObject<SoundEvent> VORTEX_SOUND = SOUNDS.register("vortex",
            () -> SoundEvent.m_262824_(ResourceLocation.parse("thaumacont_horizons:vortex")));

    /**
     * Item, block entity and node-device entries further down read these block entries only inside
     * their own suppliers, because get() on an entry fails until block registration has run.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, ID);

    /**
     * Registration order in ITEMS is the order of ITEMS.getEntries(), which the creative tab
     * walks. Moving a register call or a static block therefore moves that item in the tab.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, ID);

    /**
     * Holds block entity types despite the field name; living and projectile entity types go to
     * MOBS instead.
     */
    public static final DeferredRegister<BlockEntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, ID);

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, ID);

    /**
     * Typed as the concrete block class, so get() returns a TransductionAmplifierBlock without a
     * cast. Its item is a DeviceBlockItem registered in the static block just below.
     */
    public static final RegistryObject<TransductionAmplifierBlock> TRANSDUCTION_AMPLIFIER =
            BLOCKS.register("transduction_amplifier", TransductionAmplifierBlock::new);

    /**
     * Built from the block entity constructor and the one block allowed to host it. The builder's
     * last call receives null, as it does for every block entity type in this file.
     */
    public static final RegistryObject<BlockEntityType<TransductionAmplifierEntity>>
            TRANSDUCTION_AMPLIFIER_ENTITY = ENTITIES.register("transduction_amplifier",
            () -> BlockEntityType.Builder.m_155273_(TransductionAmplifierEntity::new,
                    TRANSDUCTION_AMPLIFIER.get()).m_58966_(null));

    static {
        // Items without a field are registered in static blocks. Static blocks and field
        // initializers run in source order, so this runs right after the block field it names and
        // before CRYSTAL_WAND, which fixes this item's place in ITEMS.
        ITEMS.register("transduction_amplifier", () -> new DeviceBlockItem(TRANSDUCTION_AMPLIFIER.get()));
    }

    /**
     * A plain Item with no subclass. m_41487_ is its only property, given 1 here and 16 for void
     * putty and the two eggs.
     */
    public static final RegistryObject<Item> CRYSTAL_WAND = ITEMS.register("crystal_wand",
            () -> new Item(new Item.Properties().m_41487_(1)));

    /**
     * The creative tab does not give this entry a default stack; it asks DisposableWandItem for
     * full() instead.
     */
    public static final RegistryObject<DisposableWandItem> DISPOSABLE_WAND =
            ITEMS.register("disposable_wand", DisposableWandItem::new);

    /**
     * No item is registered for the vat block in this file. Two block entity types, VAT_ENTITY and
     * VAT_PART_ENTITY, both name this block as their only valid host.
     */
    public static final RegistryObject<Block> VAT = BLOCKS.register("vat", VatBlock::new);

    /**
     * One block backs two items, VORTEX_ITEM and STABLE_VORTEX_ITEM, and has one block entity
     * type, VORTEX_ENTITY.
     */
    public static final RegistryObject<Block> VORTEX = BLOCKS.register("vortex", VortexBlock::new);

    public static final RegistryObject<BlockEntityType<VortexEntity>> VORTEX_ENTITY =
            ENTITIES.register("vortex", () -> BlockEntityType.Builder.m_155273_(VortexEntity::new,
                    VORTEX.get()).m_58966_(null));

    public static final RegistryObject<Item> VORTEX_ITEM = ITEMS.register("vortex",
            () -> new BlockItem(VORTEX.get(), new Item.Properties()));

    /**
     * An anonymous BlockItem subclass. Its m_5524_ override returns a fixed string naming
     * vortex_stable in place of the value the plain BlockItem would produce for the shared VORTEX
     * block. Apart from its registry name, this is all that separates it from VORTEX_ITEM.
     */
    public static final RegistryObject<Item> STABLE_VORTEX_ITEM =
            ITEMS.register("vortex_stable", () -> new BlockItem(VORTEX.get(), new Item.Properties()) {
                @Override
                public String m_5524_() {
                    return "item.thaumacont_horizons.vortex_stable";
                }
            });

    public static final RegistryObject<Block> VORTEX_STABILIZER =
            BLOCKS.register("vortex_stabilizer", VortexStabilizerBlock::new);

    public static final RegistryObject<BlockEntityType<VortexStabilizerEntity>>
            VORTEX_STABILIZER_ENTITY = ENTITIES.register("vortex_stabilizer",
            () -> BlockEntityType.Builder.m_155273_(VortexStabilizerEntity::new, VORTEX_STABILIZER.get()).m_58966_(null));

    static {
        ITEMS.register("vortex_stabilizer", () -> new BlockItem(VORTEX_STABILIZER.get(), new Item.Properties()));
    }

    /**
     * The primed form of alchemite is a separate entity type, ALCHEMITE_ENTITY, registered in MOBS
     * rather than as a block entity.
     */
    public static final RegistryObject<Block> ALCHEMITE =
            BLOCKS.register("alchemite", AlchemiteBlock::new);

    static {
        ITEMS.register("alchemite", () -> new BlockItem(ALCHEMITE.get(), new Item.Properties()));
    }

    /**
     * Both light blocks use LightBlock and differ only in the boolean passed to it: false here,
     * true for SOLAR_LIGHT.
     */
    public static final RegistryObject<Block> LIGHT = BLOCKS.register("light",
            () -> new LightBlock(false));

    public static final RegistryObject<Block> SOLAR_LIGHT = BLOCKS.register("solar_light",
            () -> new LightBlock(true));

    /**
     * One block entity type serves both light blocks, so a LightBlock.Orb can sit in either. Its
     * registry name light_orb matches neither block name.
     */
    public static final RegistryObject<BlockEntityType<LightBlock.Orb>> LIGHT_ENTITY =
            ENTITIES.register("light_orb",
                    () -> BlockEntityType.Builder.m_155273_(LightBlock.Orb::new,
                            LIGHT.get(), SOLAR_LIGHT.get()).m_58966_(null));

    /**
     * The boolean given to HorizonsBoatItem matches the one given to HorizonsBoat in
     * GREATWOOD_BOAT and THAUMIUM_BOAT: false for greatwood, true for thaumium. Keep each pair in
     * step when adding a boat.
     */
    public static final RegistryObject<Item> GREATWOOD_BOAT_ITEM =
            ITEMS.register("boat_greatwood", () -> new HorizonsBoatItem(false));

    public static final RegistryObject<Item> THAUMIUM_BOAT_ITEM =
            ITEMS.register("boat_thaumium", () -> new HorizonsBoatItem(true));

    public static final RegistryObject<Item> KEYSTONE = ITEMS.register("keystone", KeystoneItem::new);

    public static final RegistryObject<Item> VOID_PUTTY = ITEMS.register("void_putty",
            () -> new Item(new Item.Properties().m_41487_(16)));

    public static final RegistryObject<Item> DISINTEGRATION_FOCUS =
            ITEMS.register("focus_disintegration", DisintegrationFocusItem::new);

    public static final RegistryObject<Item> LIQUEFACTION_FOCUS =
            ITEMS.register("focus_liquefaction", LiquefactionFocusItem::new);

    /**
     * Filled by a helper during static initialization. This works only because ITEMS is declared
     * above; moving this field before ITEMS would make the helper read a null register. The list
     * holds sixteen focus items in shade order 0 to 15.
     */
    public static final List<RegistryObject<Item>> ILLUMINATION_FOCI = registerIllumination();

    /**
     * Its block entity type and item are registered further down, after the soul extractor, so the
     * soulforge item follows the extractor item in the tab.
     */
    public static final RegistryObject<Block> SOULFORGE = BLOCKS.register("soulforge", SoulforgeBlock::new);

    public static final RegistryObject<Block> SOUL_BEACON =
            BLOCKS.register("soul_beacon", SoulBeaconBlock::new);

    public static final RegistryObject<BlockEntityType<SoulBeaconEntity>> SOUL_BEACON_ENTITY =
            ENTITIES.register("soul_beacon",
                    () -> BlockEntityType.Builder.m_155273_(SoulBeaconEntity::new, SOUL_BEACON.get()).m_58966_(null));

    static {
        ITEMS.register("soul_beacon", () -> new BlockItem(SOUL_BEACON.get(), new Item.Properties()));
    }

    public static final RegistryObject<Block> INSPIRATRON =
            BLOCKS.register("inspiratron", InspiratronBlock::new);

    public static final RegistryObject<BlockEntityType<InspiratronEntity>> INSPIRATRON_ENTITY =
            ENTITIES.register("inspiratron",
                    () -> BlockEntityType.Builder.m_155273_(InspiratronEntity::new, INSPIRATRON.get()).m_58966_(null));

    static {
        ITEMS.register("inspiratron", () -> new BlockItem(INSPIRATRON.get(), new Item.Properties()));
    }

    public static final RegistryObject<Block> SOUL_EXTRACTOR =
            BLOCKS.register("soul_extractor", SoulExtractorBlock::new);

    public static final RegistryObject<BlockEntityType<SoulExtractorEntity>> SOUL_EXTRACTOR_ENTITY =
            ENTITIES.register("soul_extractor",
                    () -> BlockEntityType.Builder.m_155273_(SoulExtractorEntity::new, SOUL_EXTRACTOR.get()).m_58966_(null));

    static {
        ITEMS.register("soul_extractor", () -> new BlockItem(SOUL_EXTRACTOR.get(), new Item.Properties()));
    }

    public static final RegistryObject<BlockEntityType<SoulforgeEntity>> SOULFORGE_ENTITY =
            ENTITIES.register("soulforge",
                    () -> BlockEntityType.Builder.m_155273_(SoulforgeEntity::new, SOULFORGE.get()).m_58966_(null));

    static {
        ITEMS.register("soulforge", () -> new BlockItem(SOULFORGE.get(), new Item.Properties()));
    }

    public static final RegistryObject<BlockEntityType<VatEntity>> VAT_ENTITY =
            ENTITIES.register("vat", () -> BlockEntityType.Builder.m_155273_(VatEntity::new, VAT.get()).m_58966_(null));

    /**
     * Shares VAT as its only valid block with VAT_ENTITY, so the block alone does not tell which
     * of the two entity types is present at a position.
     */
    public static final RegistryObject<BlockEntityType<VatPartEntity>> VAT_PART_ENTITY =
            ENTITIES.register("vat_part", () -> BlockEntityType.Builder.m_155273_(VatPartEntity::new, VAT.get()).m_58966_(null));

    public static final RegistryObject<Item> NUTRIENTS =
            ITEMS.register("nutrients", () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> CORPSE_EFFIGY =
            ITEMS.register("corpse_effigy", CorpseEffigyItem::new);

    public static final RegistryObject<Item> MIRROR_AMULET =
            ITEMS.register("mirror_amulet", MirrorAmuletItem::new);

    public static final RegistryObject<Item> LENS_CASE =
            ITEMS.register("lens_case", LensCaseItem::new);

    /**
     * Built by registerLenses during static initialization, after ITEMS exists. Map keys are bare
     * lens ids such as "fire", while the registry names carry a "lens_" prefix.
     */
    public static final Map<String, RegistryObject<Item>> LENSES = registerLenses();

    public static final RegistryObject<Item> CONTAINMENT_FOCUS =
            ITEMS.register("focus_containment", ContainmentFocusItem::new);

    static {
        // One icon item per infusion key, named infusion_<key> or self_infusion_<key>. The
        // enhanced-for variable is a fresh effectively final variable on each pass, so each
        // supplier captures its own key. A key repeated within one TYPES collection would give a
        // duplicate name, which DeferredRegister rejects.
        for (String key : CreatureInfusions.TYPES)
            ITEMS.register("infusion_" + key, () -> new InfusionIconItem(key));
        for (String key : SelfInfusions.TYPES)
            ITEMS.register("self_infusion_" + key, () -> new SelfInfusionIconItem(key));
    }

    public static final RegistryObject<Block> CREATURE_JAR =
            BLOCKS.register("creature_jar", CreatureJarBlock::new);

    /**
     * The jar item is built from its own class with no block argument passed here, unlike the
     * plain BlockItem entries.
     */
    public static final RegistryObject<Item> CREATURE_JAR_ITEM =
            ITEMS.register("creature_jar", CreatureJarItem::new);

    public static final RegistryObject<BlockEntityType<CreatureJarEntity>> CREATURE_JAR_ENTITY =
            ENTITIES.register("creature_jar",
                    () -> BlockEntityType.Builder.m_155273_(CreatureJarEntity::new, CREATURE_JAR.get()).m_58966_(null));

    /**
     * Registered as modified_matrix even though the fields say VAT_MATRIX. The block, its entity
     * type and its VatMatrixItem all use that name.
     */
    public static final RegistryObject<Block> VAT_MATRIX =
            BLOCKS.register("modified_matrix", VatMatrixBlock::new);

    public static final RegistryObject<BlockEntityType<VatMatrixEntity>> VAT_MATRIX_ENTITY =
            ENTITIES.register("modified_matrix",
                    () -> BlockEntityType.Builder.m_155273_(VatMatrixEntity::new, VAT_MATRIX.get()).m_58966_(null));

    static {
        ITEMS.register("modified_matrix", () -> new VatMatrixItem(VAT_MATRIX.get()));
    }

    /**
     * Only the block is registered here. Its item NODE_MONITOR_ITEM and entity type
     * NODE_MONITOR_ENTITY come much later, and that item is also the creative tab icon.
     */
    public static final RegistryObject<NodeMonitorBlock> NODE_MONITOR = BLOCKS.register("node_monitor", NodeMonitorBlock::new);

    public static final RegistryObject<Item> PLANAR_CONDUIT = ITEMS.register("planar_conduit", () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> GOLEM_POWDER = ITEMS.register("golem_powder", GolemPowderItem::new);

    public static final RegistryObject<Item> ANIMATION_FOCUS = ITEMS.register("focus_animation", AnimationFocusItem::new);

    public static final RegistryObject<Item> GOLEM_PLACER = ITEMS.register("golem_placer", AnimatedGolemPlacerItem::new);

    /**
     * Former registry name of an item now reached through TCItems.GOLEM_BELL. aliasBell and
     * migrateBell both key off it, and no entry in ITEMS uses this name.
     */
    private static final ResourceLocation OLD_BELL =
            ResourceLocation.parse("thaumacont_horizons:golem_bell");

    public static final RegistryObject<Item> EMPTY_SYRINGE = ITEMS.register("empty_syringe", EmptySyringeItem::new);

    public static final RegistryObject<Item> INCUBATED_EGG = ITEMS.register("incubated_egg", IncubatedEggItem::new);

    public static final RegistryObject<Item> INJECTOR = ITEMS.register("injector", InjectorItem::new);

    /**
     * Declared mid-class, so it must stay above GREATWOOD_BOAT and every helper call that
     * registers into it; a static field read before its initializer runs is still null.
     */
    public static final DeferredRegister<EntityType<?>> MOBS =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, ID);

    /**
     * The factory lambda passes false to HorizonsBoat, matching GREATWOOD_BOAT_ITEM. The builder's
     * id string repeats the namespace and registry name by hand.
     */
    public static final RegistryObject<EntityType<HorizonsBoat>> GREATWOOD_BOAT =
            MOBS.register("boat_greatwood", () -> EntityType.Builder
                    .<HorizonsBoat>m_20704_((type, level) -> new HorizonsBoat(type, level, false), MobCategory.MISC)
                    .m_20699_(1.375f, 0.5625f)
                    .m_20702_(10).m_20717_(3)
                    .m_20712_("thaumacont_horizons:boat_greatwood"));

    /**
     * Same size, m_20702_ and m_20717_ calls as the greatwood boat, plus the extra m_20719_ call,
     * with true passed to HorizonsBoat.
     */
    public static final RegistryObject<EntityType<HorizonsBoat>> THAUMIUM_BOAT =
            MOBS.register("boat_thaumium", () -> EntityType.Builder
                    .<HorizonsBoat>m_20704_((type, level) -> new HorizonsBoat(type, level, true), MobCategory.MISC)
                    .m_20699_(1.375f, 0.5625f).m_20719_()
                    .m_20702_(10).m_20717_(3)
                    .m_20712_("thaumacont_horizons:boat_thaumium"));

    public static final RegistryObject<EntityType<AlchemiteEntity>> ALCHEMITE_ENTITY =
            MOBS.register("alchemite_primed", () -> EntityType.Builder.<AlchemiteEntity>m_20704_(
                            AlchemiteEntity::new, MobCategory.MISC)
                    .m_20699_(0.98f, 0.98f).m_20702_(10).m_20717_(10)
                    .m_20712_("thaumacont_horizons:alchemite_primed"));

    /**
     * Unlike the boats and primed alchemite, the soul builder has no m_20717_ call.
     */
    public static final RegistryObject<EntityType<SoulEntity>> SOUL =
            MOBS.register("soul", () -> EntityType.Builder.<SoulEntity>m_20704_(
                            SoulEntity::new, MobCategory.MISC)
                    .m_20699_(0.9f, 0.9f).m_20702_(10)
                    .m_20712_("thaumacont_horizons:soul"));

    /**
     * The three infused cat types share InfusedCat and differ only in name and the width and
     * height given to the helper: 1.2 by 1.6 for the panther, 0.6 by 0.7 for the other two.
     */
    public static final RegistryObject<EntityType<InfusedCat>> GUARDIAN_PANTHER = infusedCat("guardian_panther", 1.2f, 1.6f);

    public static final RegistryObject<EntityType<InfusedCat>> GRAVEKEEPER = infusedCat("gravekeeper", 0.6f, 0.7f);

    public static final RegistryObject<EntityType<InfusedCat>> FAMILIAR = infusedCat("familiar", 0.6f, 0.7f);

    /**
     * Built inline with the same numbers the infusedHorse helper uses, plus the m_20719_ call that
     * the helper does not make.
     */
    public static final RegistryObject<EntityType<NightmareHorse>> NIGHTMARE =
            MOBS.register("nightmare", () -> EntityType.Builder
                    .<NightmareHorse>m_20704_(NightmareHorse::new, MobCategory.CREATURE)
                    .m_20699_(1.3964844f, 1.6f).m_20719_()
                    .m_20702_(10).m_20712_("thaumacont_horizons:nightmare"));

    /**
     * All three horse variants share InfusedHorse and one size; only the registry name differs.
     */
    public static final RegistryObject<EntityType<InfusedHorse>> ENDERSTEED = infusedHorse("endersteed");

    public static final RegistryObject<EntityType<InfusedHorse>> UNDEAD_HORSE = infusedHorse("undead_horse");

    public static final RegistryObject<EntityType<InfusedHorse>> SKELETAL_HORSE = infusedHorse("skeletal_horse");

    /**
     * The three wolf variants likewise differ only by name, all built at 0.6 by 0.85.
     */
    public static final RegistryObject<EntityType<InfusedWolf>> SEAWOLF = infusedWolf("seawolf");

    public static final RegistryObject<EntityType<InfusedWolf>> LUNAR_WOLF = infusedWolf("lunar_wolf");

    public static final RegistryObject<EntityType<InfusedWolf>> NETHER_HOUND = infusedWolf("nether_hound");

    public static final RegistryObject<EntityType<Sheeder>> SHEEDER =
            MOBS.register("sheeder", () -> EntityType.Builder
                    .<Sheeder>m_20704_(Sheeder::new, MobCategory.CREATURE)
                    .m_20699_(1.4f, 0.9f).m_20702_(10).m_20712_("thaumacont_horizons:sheeder"));

    public static final RegistryObject<EntityType<TaintEaterPig>> TAINT_EATER_PIG =
            MOBS.register("taint_eater_pig", () -> EntityType.Builder
                    .<TaintEaterPig>m_20704_(TaintEaterPig::new, MobCategory.CREATURE)
                    .m_20699_(0.9f, 0.9f).m_20702_(10).m_20712_("thaumacont_horizons:taint_eater_pig"));

    public static final RegistryObject<EntityType<OrePig>> ORE_PIG =
            MOBS.register("ore_pig", () -> EntityType.Builder
                    .<OrePig>m_20704_(OrePig::new, MobCategory.CREATURE)
                    .m_20699_(0.9f, 0.9f).m_20702_(10).m_20712_("thaumacont_horizons:ore_pig"));

    public static final RegistryObject<EntityType<ChocolateCow>> CHOCOLATE_COW =
            MOBS.register("chocolate_cow", () -> EntityType.Builder
                    .<ChocolateCow>m_20704_(ChocolateCow::new, MobCategory.CREATURE)
                    .m_20699_(0.9f, 1.4f).m_20702_(10).m_20712_("thaumacont_horizons:chocolate_cow"));

    /**
     * Both sheep variants share InfusedSheep at 0.9 by 1.3.
     */
    public static final RegistryObject<EntityType<InfusedSheep>> CHROMATIC_SHEEP = infusedSheep("chromatic_sheep");

    public static final RegistryObject<EntityType<InfusedSheep>> SELF_SHEARING_SHEEP = infusedSheep("self_shearing_sheep");

    public static final RegistryObject<Item> CHOCOLATE_MILK = ITEMS.register("chocolate_milk", ChocolateMilkItem::new);

    public static final RegistryObject<Item> CHOCOLATE_BAR = ITEMS.register("chocolate_bar",
            () -> new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(1).m_38758_(2.0f).m_38767_())));

    public static final RegistryObject<Item> ICE_CREAM = ITEMS.register("ice_cream",
            () -> new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(3).m_38758_(4.0f).m_38767_())));

    public static final RegistryObject<Block> CHOCOLATE_BLOCK = BLOCKS.register("chocolate",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(0.5f, 0.5f).m_60918_(SoundType.f_56736_)));

    static {
        // Gives the chocolate block its item under the same name as the block.
        ITEMS.register("chocolate", () -> new BlockItem(CHOCOLATE_BLOCK.get(), new Item.Properties()));
    }

    /**
     * Both chicken variants share InfusedChicken at 0.4 by 0.7.
     */
    public static final RegistryObject<EntityType<InfusedChicken>> SCHOLAR_CHICKEN = infusedChicken("scholar_chicken");

    public static final RegistryObject<EntityType<InfusedChicken>> GOLD_CHICKEN = infusedChicken("gold_chicken");

    public static final RegistryObject<Item> INK_EGG = ITEMS.register("ink_egg",
            () -> new Item(new Item.Properties().m_41487_(16)));

    public static final RegistryObject<Item> GOLD_EGG = ITEMS.register("gold_egg",
            () -> new Item(new Item.Properties().m_41487_(16)));

    public static final RegistryObject<EntityType<SyringeProjectile>> SYRINGE_PROJECTILE =
            MOBS.register("syringe", () -> EntityType.Builder
                    .<SyringeProjectile>m_20704_(SyringeProjectile::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f).m_20702_(10).m_20717_(1)
                    .m_20712_("thaumacont_horizons:syringe"));

    public static final RegistryObject<Item> HUMAN_BLOOD = ITEMS.register("human_blood",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> BLOOD_PHIAL = ITEMS.register("blood_phial",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> BLOOD_SAMPLE = ITEMS.register("blood_sample", BloodSampleItem::new);

    /**
     * The boolean separates the two injection items: false for INJECTION, true for
     * INJECTION_PHIAL.
     */
    public static final RegistryObject<Item> INJECTION = ITEMS.register("injection",
            () -> new InjectionItem(false));

    public static final RegistryObject<Item> INJECTION_PHIAL = ITEMS.register("injection_phial",
            () -> new InjectionItem(true));

    public static final RegistryObject<Block> BLOOD_INFUSER = BLOCKS.register("blood_infuser", BloodInfuserBlock::new);

    public static final RegistryObject<BlockEntityType<BloodInfuserEntity>> BLOOD_INFUSER_ENTITY =
            ENTITIES.register("blood_infuser",
                    () -> BlockEntityType.Builder.m_155273_(BloodInfuserEntity::new, BLOOD_INFUSER.get()).m_58966_(null));

    /**
     * Registered here rather than in the node-device loop near the end, so the node monitor item
     * sits before the synthetic node and dynamo items in the tab.
     */
    public static final RegistryObject<Item> NODE_MONITOR_ITEM =
            ITEMS.register("node_monitor", () -> new DeviceBlockItem(NODE_MONITOR.get()));

    public static final RegistryObject<BlockEntityType<NodeMonitorEntity>> NODE_MONITOR_ENTITY =
            ENTITIES.register("node_monitor",
                    () -> BlockEntityType.Builder.m_155273_(NodeMonitorEntity::new, NODE_MONITOR.get()).m_58966_(null));

    public static final RegistryObject<SyntheticNodeBlock> SYNTHETIC_NODE =
            BLOCKS.register("synthetic_node", SyntheticNodeBlock::new);

    public static final RegistryObject<BlockEntityType<SyntheticNodeEntity>> SYNTHETIC_NODE_ENTITY =
            ENTITIES.register("synthetic_node",
                    () -> BlockEntityType.Builder.m_155273_(SyntheticNodeEntity::new, SYNTHETIC_NODE.get()).m_58966_(null));

    /**
     * Unlike the essentia dynamo and recombinator, the vis dynamo has a dedicated block class, and
     * it is the only node device with a menu type (VIS_DYNAMO_MENU).
     */
    public static final RegistryObject<VisDynamoBlock> VIS_DYNAMO =
            BLOCKS.register("vis_dynamo", VisDynamoBlock::new);

    public static final RegistryObject<BlockEntityType<VisDynamoEntity>> VIS_DYNAMO_ENTITY =
            ENTITIES.register("vis_dynamo",
                    () -> BlockEntityType.Builder.m_155273_(VisDynamoEntity::new, VIS_DYNAMO.get()).m_58966_(null));

    /**
     * The entity-type supplier names Horizons.ESSENTIA_DYNAMO_ENTITY with the class prefix because
     * that field is declared later. Reading a later static field by simple name inside this
     * initializer is an illegal forward reference. The supplier itself only runs after both fields
     * are set. The m_60953_ lambda returns 7 for every state.
     */
    public static final RegistryObject<Block> ESSENTIA_DYNAMO =
            BLOCKS.register("essentia_dynamo", () -> new NodeDeviceBlock<>(
                    BlockBehaviour.Properties.m_284310_().m_60913_(0.7f, 1).m_60918_(SoundType.f_56744_)
                            .m_60953_(state -> 7), () -> Horizons.ESSENTIA_DYNAMO_ENTITY.get(), EssentiaDynamoEntity::tick));

    public static final RegistryObject<BlockEntityType<EssentiaDynamoEntity>> ESSENTIA_DYNAMO_ENTITY =
            ENTITIES.register("essentia_dynamo",
                    () -> BlockEntityType.Builder.m_155273_(EssentiaDynamoEntity::new, ESSENTIA_DYNAMO.get()).m_58966_(null));

    /**
     * Same NodeDeviceBlock pattern as the essentia dynamo: block properties, a lazily read entity
     * type and the entity's static tick method. The qualified field name again permits the forward
     * reference.
     */
    public static final RegistryObject<Block> RECOMBINATOR =
            BLOCKS.register("recombinator", () -> new NodeDeviceBlock<>(
                    BlockBehaviour.Properties.m_284310_().m_60978_(0f),
                    () -> Horizons.RECOMBINATOR_ENTITY.get(), RecombinatorEntity::tick));

    public static final RegistryObject<BlockEntityType<RecombinatorEntity>> RECOMBINATOR_ENTITY =
            ENTITIES.register("recombinator",
                    () -> BlockEntityType.Builder.m_155273_(RecombinatorEntity::new, RECOMBINATOR.get()).m_58966_(null));

    /**
     * IForgeMenuType.create takes a factory that also receives the packet buffer sent when a menu
     * opens, so each menu class below is constructed with that extra argument.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, ID);

    public static final RegistryObject<MenuType<LensCaseMenu>> LENS_CASE_MENU =
            MENUS.register("lens_case", () -> IForgeMenuType.create(LensCaseMenu::new));

    public static final RegistryObject<MenuType<SoulDeviceMenu>> SOUL_DEVICE_MENU =
            MENUS.register("soul_device", () -> IForgeMenuType.create(SoulDeviceMenu::new));

    public static final RegistryObject<MenuType<MorphicFingersMenu>> FINGERS_MENU =
            MENUS.register("morphic_fingers", () -> IForgeMenuType.create(MorphicFingersMenu::new));

    public static final RegistryObject<MenuType<VatMenu>> VAT_MENU =
            MENUS.register("vat", () -> IForgeMenuType.create(VatMenu::new));

    public static final RegistryObject<MenuType<VisDynamoMenu>> VIS_DYNAMO_MENU =
            MENUS.register("vis_dynamo", () -> IForgeMenuType.create(VisDynamoMenu::new));

    public static final RegistryObject<MenuType<BloodInfuserMenu>> BLOOD_INFUSER_MENU =
            MENUS.register("blood_infuser", () -> IForgeMenuType.create(BloodInfuserMenu::new));

    public static final RegistryObject<MenuType<InjectorMenu>> INJECTOR_MENU =
            MENUS.register("injector", () -> IForgeMenuType.create(InjectorMenu::new));

    static {
        // Runs after all four node device blocks exist as fields. getId() is known before
        // registration, while block.get() stays inside the supplier. A block in this list must not
        // also get an item elsewhere, or its name would be registered twice in ITEMS.
        ITEMS.register("blood_infuser", () -> new BlockItem(BLOOD_INFUSER.get(), new Item.Properties()));
        // Node devices get their item form under the block's own id
        for (RegistryObject<? extends Block> block : List.of(SYNTHETIC_NODE, VIS_DYNAMO, ESSENTIA_DYNAMO, RECOMBINATOR))
            ITEMS.register(block.getId().m_135815_(), () -> new DeviceBlockItem(block.get()));
    }

    /**
     * The contents callback adds every entry of ITEMS in registration order, with no filtering, so
     * infusion icons and both vortex items all appear. The disposable wand is matched by identity
     * and replaced with the stack from full(); every other item gets a default one-item stack.
     */
    public static final RegistryObject<CreativeModeTab> TAB = TABS.register("main",
            () -> CreativeModeTab.builder().m_257941_(Component.m_237113_("Thaumic Horizons"))
                    .m_257737_(() -> new ItemStack(NODE_MONITOR_ITEM.get()))
                    .m_257501_((params, output) ->
                            ITEMS.getEntries().forEach(entry -> output.m_246342_(
                                    entry.get() == DISPOSABLE_WAND.get() ? DISPOSABLE_WAND.get().full()
                                            : new ItemStack(entry.get())))).m_257652_());

    /**
     * The loop index is copied into shade because the lambda may only capture an effectively final
     * variable. Names come from IlluminationFocusItem.COLORS, which needs at least sixteen entries
     * or get(i) throws during class initialization. For i = 3, the item is named
     * focus_illumination_ plus COLORS.get(3) and built with shade 3. The result is an immutable
     * copy.
     */
    private static List<RegistryObject<Item>> registerIllumination() {
        List<RegistryObject<Item>> items = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            final int shade = i;
            items.add(ITEMS.register("focus_illumination_" + IlluminationFocusItem.COLORS.get(i),
                    () -> new IlluminationFocusItem(shade)));
        }
        return List.copyOf(items);
    }

    /**
     * LinkedHashMap keeps the insertion order fire, water, air, earth, order_entropy, and the map
     * is handed out read-only. For "earth", the entry is registered as lens_earth and its supplier
     * builds new LensItem("earth").
     */
    private static Map<String, RegistryObject<Item>> registerLenses() {
        Map<String, RegistryObject<Item>> lenses = new LinkedHashMap<>();
        for (String id : List.of("fire", "water", "air", "earth", "order_entropy"))
            lenses.put(id, ITEMS.register("lens_" + id, () -> new LensItem(id)));
        return Collections.unmodifiableMap(lenses);
    }

    // The golem bell moved to the base module; keep the old id pointing at it
    private static void aliasBell(RegisterEvent event) {
        // RegisterEvent fires once per registry, so the key check limits this to items. The
        // pattern match binds the Forge registry only when ForgeRegistries.ITEMS is a
        // ForgeRegistry; otherwise no alias is added. The alias points OLD_BELL at the id of
        // TCItems.GOLEM_BELL.
        if (event.getRegistryKey().equals(ForgeRegistries.Keys.ITEMS)
                && ForgeRegistries.ITEMS instanceof ForgeRegistry<Item> registry)
            registry.addAlias(OLD_BELL, TCItems.GOLEM_BELL.getId());
    }

    /**
     * Listens on the Forge bus for ids a loaded world names that are no longer registered. Only
     * item mappings in this mod's namespace are examined, and only the old bell id is remapped to
     * the base module's item. Any other missing entry is left to Forge's default handling.
     */
    private static void migrateBell(MissingMappingsEvent event) {
        for (MissingMappingsEvent.Mapping<Item> mapping : event.getMappings(ForgeRegistries.Keys.ITEMS, ID))
            if (OLD_BELL.equals(mapping.getKey()))
                mapping.remap(TCItems.GOLEM_BELL.get());
    }

    /**
     * These helpers share one builder chain for each infused creature family, so variants differ
     * only by name and, for cats, size. The name serves as the registry name and, with the
     * namespace prefixed, as the builder's string id.
     */
    private static RegistryObject<EntityType<InfusedCat>> infusedCat(String name, float width, float height) {
        return MOBS.register(name, () -> EntityType.Builder
                .<InfusedCat>m_20704_(InfusedCat::new, MobCategory.CREATURE)
                .m_20699_(width, height).m_20702_(10).m_20712_("thaumacont_horizons:" + name));
    }

    private static RegistryObject<EntityType<InfusedHorse>> infusedHorse(String name) {
        return MOBS.register(name, () -> EntityType.Builder
                .<InfusedHorse>m_20704_(InfusedHorse::new, MobCategory.CREATURE)
                .m_20699_(1.3964844f, 1.6f).m_20702_(10).m_20712_("thaumacont_horizons:" + name));
    }

    private static RegistryObject<EntityType<InfusedWolf>> infusedWolf(String name) {
        return MOBS.register(name, () -> EntityType.Builder
                .<InfusedWolf>m_20704_(InfusedWolf::new, MobCategory.CREATURE)
                .m_20699_(0.6f, 0.85f).m_20702_(10).m_20712_("thaumacont_horizons:" + name));
    }

    private static RegistryObject<EntityType<InfusedSheep>> infusedSheep(String name) {
        return MOBS.register(name, () -> EntityType.Builder
                .<InfusedSheep>m_20704_(InfusedSheep::new, MobCategory.CREATURE)
                .m_20699_(0.9f, 1.3f).m_20702_(10).m_20712_("thaumacont_horizons:" + name));
    }

    private static RegistryObject<EntityType<InfusedChicken>> infusedChicken(String name) {
        return MOBS.register(name, () -> EntityType.Builder
                .<InfusedChicken>m_20704_(InfusedChicken::new, MobCategory.CREATURE)
                .m_20699_(0.4f, 0.7f).m_20702_(10).m_20712_("thaumacont_horizons:" + name));
    }

    /**
     * Static initialization has already run every register call above before this body starts, so
     * all entries are queued before the deferred registers are attached. DeferredRegister refuses
     * new entries once its RegisterEvent has fired.
     */
    public Horizons(FMLJavaModLoadingContext context) {
        // Attached through the context before bus is read; it is the same mod bus used below.
        FocusImpactEffects.PARTICLES.register(context.getModEventBus());
        // These static hooks all run before any deferred register in this class is attached to the
        // bus.
        BodyInfusionTypes.registerBuiltins();
        RevivalFeatures.register();
        LegacyConfig.register();
        PlanarBlocks.register();
        PlanarDecorations.register();
        CloudBlocks.register();
        GatewayBlocks.register();
        PlanarSlimes.register();
        HorizonsSpawnEggs.register();
        CreativeTools.register();
        BodyNetwork.register();
        LensNetwork.register();

        IEventBus bus = context.getModEventBus();
        // RegisterEvent is posted on the mod bus and MissingMappingsEvent on the Forge bus, which
        // is why the two bell listeners go to different buses.
        bus.addListener(Horizons::aliasBell);
        MinecraftForge.EVENT_BUS.addListener(Horizons::migrateBell);
        FocusRecipes.SERIALIZERS.register(bus);
        // The order of these attach calls does not set registry order. Forge fires registry events
        // in its own order, with blocks before items and block entity types, which the suppliers
        // above rely on.
        SOUNDS.register(bus);
        BLOCKS.register(bus);
        ITEMS.register(bus);
        MOBS.register(bus);
        ENTITIES.register(bus);
        TABS.register(bus);
        MENUS.register(bus);
        BloodEffects.REGISTRY.register(bus);
        // enqueueWork defers GolemProfiles.register to the main thread after common setup, because
        // setup event handlers can run in parallel across mods.
        bus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(GolemProfiles::register));
    }
}
