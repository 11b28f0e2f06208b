/*
 * Declares the Create-integration content and registers it through four deferred registers of its
 * own (blocks, block entity types, contraption types and entity types) plus the shared
 * ThaumicOmniverse.ITEMS. Every field is a RegistryObject whose supplier runs only when its
 * registry fires, so a supplier can call another field's get() without depending on the order of
 * fields at class load. Most machines come as a pair: a block, and a block entity type bound to
 * that one block. register adds the remaining block items and then attaches the four local
 * registers to the mod bus. Calling it also loads this class, which is what runs all the static
 * registrations.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import com.simibubi.create.api.contraption.ContraptionType;
import com.simibubi.create.api.registry.CreateRegistries;
import com.simibubi.create.content.equipment.armor.BacktankItem;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyItem;

import java.util.List;

import me.evrimex.thaumacont.omniverse.ThaumicOmniverse;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ArcaneCreateContent {
    /**
     * Every local register uses the thaumacont_omniverse namespace, and the same literal recurs in
     * the hand-written ids below, so changing it means changing all of them.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "thaumacont_omniverse");
    public static final DeferredRegister<BlockEntityType<?>> TILES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "thaumacont_omniverse");
    public static final DeferredRegister<ContraptionType> STRUCTURES =
            DeferredRegister.create(CreateRegistries.CONTRAPTION_TYPE, "thaumacont_omniverse");
    /**
     * Each contraption type is built from a constructor reference, so Create can create fresh
     * structure instances. The id arcane_mobile also appears in ENTITIES, which is allowed because
     * the two ids live in different registries.
     */
    public static final RegistryObject<ContraptionType> STRUCTURE =
            STRUCTURES.register("arcane_mobile", () -> new ContraptionType(ArcaneMovingStructure::new));
    public static final RegistryObject<ContraptionType> WAND_STRUCTURE =
            STRUCTURES.register("wand_mobile", () -> new ContraptionType(WandMovingStructure::new));
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "thaumacont_omniverse");
    /**
     * This entity type pairs with STRUCTURE by id. The string passed to m_20712_ repeats the full
     * registry id and has to stay in step with the name given to register.
     */
    public static final RegistryObject<EntityType<ArcaneMobileEntity>> MOBILE = ENTITIES.register("arcane_mobile",
            () -> EntityType.Builder.<ArcaneMobileEntity>m_20704_(ArcaneMobileEntity::new, MobCategory.MISC)
                    .m_20699_(1, 1).m_20702_(16).m_20717_(1)
                    .m_20712_("thaumacont_omniverse:arcane_mobile"));
    /**
     * Built with the same builder settings as MOBILE; only the entity class and the id differ.
     */
    public static final RegistryObject<EntityType<WandContraptionEntity>> WAND_MOBILE = ENTITIES.register("wand_mobile",
            () -> EntityType.Builder.<WandContraptionEntity>m_20704_(WandContraptionEntity::new, MobCategory.MISC)
                    .m_20699_(1, 1).m_20702_(16).m_20717_(1)
                    .m_20712_("thaumacont_omniverse:wand_mobile"));
    /**
     * Item fields in this class go into ThaumicOmniverse.ITEMS rather than a local register, so
     * they exist only if that register is attached to the bus as well.
     */
    public static final RegistryObject<KineticFocusItem> KINETIC_FOCUS =
            ThaumicOmniverse.ITEMS.register("focus_kinetic", KineticFocusItem::new);
    public static final RegistryObject<RelocationFocusItem> RELOCATION_FOCUS =
            ThaumicOmniverse.ITEMS.register("focus_relocation", RelocationFocusItem::new);
    /**
     * CASING and MAGNETIC_CASING are plain Block instances with no block entity. They differ only
     * in the block their properties are copied from.
     */
    public static final RegistryObject<Block> CASING = BLOCKS.register("thaumic_casing",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50705_).m_60913_(3, 6).m_60999_()));
    public static final RegistryObject<Block> MAGNETIC_CASING = BLOCKS.register("thaumic_magnetic_casing",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60913_(3, 6).m_60999_()));
    /**
     * These are aliases of items owned by ThaumicOmniverse; they register nothing themselves.
     */
    public static final RegistryObject<Item> THAUMIUM_SHEET = ThaumicOmniverse.THAUMIUM_SHEET;
    public static final RegistryObject<Item> VOID_SHEET = ThaumicOmniverse.VOID_SHEET;
    public static final RegistryObject<ThaumicCrushingWheel>  CRUSHING_WHEEL =
            BLOCKS.register("thaumic_crushing_wheel", ThaumicCrushingWheel::new);
    /**
     * Calling CRUSHING_WHEEL.get() inside the supplier works because Forge fires the block
     * registry before the block entity type registry. Evaluated eagerly at class load, the call
     * would throw because the block would not exist yet. The same holds for every tile type below.
     */
    public static final RegistryObject<BlockEntityType<ThaumicCrushingWheel.WheelTile>> CRUSHING_WHEEL_TILE =
            TILES.register(
                    "thaumic_crushing_wheel",
                    () -> BlockEntityType.Builder.m_155273_(
                            ThaumicCrushingWheel.WheelTile::new,
                            CRUSHING_WHEEL.get()
                    ).m_58966_(null)
            );
    public static final RegistryObject<ThaumicCrushingWheel.Controller> CRUSHING_CONTROLLER =
            BLOCKS.register("thaumic_crushing_controller", ThaumicCrushingWheel.Controller::new);
    public static final RegistryObject<BlockEntityType<ThaumicCrushingWheel.ControllerTile>> CRUSHING_CONTROLLER_TILE =
            TILES.register(
                    "thaumic_crushing_controller",
                    () -> BlockEntityType.Builder.m_155273_(
                            ThaumicCrushingWheel.ControllerTile::new,
                            CRUSHING_CONTROLLER.get()
                    ).m_58966_(null)
            );
    /**
     * This transitional item has no block and is not part of the block-item loop in register.
     */
    public static final RegistryObject<Item> INCOMPLETE_CRUSHING_WHEEL =
            ThaumicOmniverse.ITEMS.register("incomplete_thaumic_crushing_wheel",
                    () -> new SequencedAssemblyItem(new Item.Properties()));
    public static final RegistryObject<ArcaneMotor> MOTOR =
            BLOCKS.register("arcane_motor", ArcaneMotor::new);
    public static final RegistryObject<BlockEntityType<ArcaneMotor.Tile>> MOTOR_TILE =
            TILES.register(
                    "arcane_motor",
                    () -> BlockEntityType.Builder
                            .m_155273_(ArcaneMotor.Tile::new, MOTOR.get()).m_58966_(null)
            );
    public static final RegistryObject<ThaumicCrank> CRANK =
            BLOCKS.register("thaumic_hand_crank", ThaumicCrank::new);
    public static final RegistryObject<BlockEntityType<ThaumicCrank.Tile>> CRANK_TILE =
            TILES.register(
                    "thaumic_hand_crank",
                    () -> BlockEntityType.Builder.m_155273_(
                            ThaumicCrank.Tile::new,
                            CRANK.get()
                    ).m_58966_(null)
            );
    public static final RegistryObject<ArcaneBurner> BURNER =
            BLOCKS.register("arcane_blaze_burner", ArcaneBurner::new);
    public static final RegistryObject<BlockEntityType<ArcaneBurner.Tile>> BURNER_TILE =
            TILES.register(
                    "arcane_blaze_burner",
                    () -> BlockEntityType.Builder.m_155273_(
                            ArcaneBurner.Tile::new,
                            BURNER.get()
                    ).m_58966_(null)
            );
    /**
     * The burner block has two items. The false variant gets its own id, while the true variant
     * shares the block's id. BURNER is left out of the plain block-item loop, so these two are its
     * only items.
     */
    public static final RegistryObject<Item> EMPTY_BURNER =
            ThaumicOmniverse.ITEMS.register("empty_arcane_blaze_burner",
                    () -> new ArcaneBurner.BurnerItem(false));
    public static final RegistryObject<Item> FILLED_BURNER =
            ThaumicOmniverse.ITEMS.register("arcane_blaze_burner",
                    () -> new ArcaneBurner.BurnerItem(true));
    public static final RegistryObject<Item> SANDPAPER =
            ThaumicOmniverse.ITEMS.register("void_sandpaper", VoidSandpaper::new);
    public static final RegistryObject<PortableEssentiaInterface> INTERFACE =
            BLOCKS.register("portable_essentia_interface", PortableEssentiaInterface::new);
    public static final RegistryObject<BlockEntityType<PortableEssentiaInterface.Tile>> INTERFACE_TILE =
            TILES.register(
                    "portable_essentia_interface",
                    () -> BlockEntityType.Builder
                            .m_155273_(PortableEssentiaInterface.Tile::new, INTERFACE.get()).m_58966_(null)
            );
    public static final RegistryObject<WandCharger> CHARGER =
            BLOCKS.register("wand_charger", WandCharger::new);
    public static final RegistryObject<BlockEntityType<WandCharger.Tile>> CHARGER_TILE =
            TILES.register(
                    "wand_charger",
                    () -> BlockEntityType.Builder
                            .m_155273_(WandCharger.Tile::new, CHARGER.get()).m_58966_(null)
            );
    public static final RegistryObject<Item> MAGIC_HAND = ThaumicOmniverse.ITEMS.register("magic_hand", MagicHand::new);
    /**
     * The backtank has three related entries: this block, the VoidBacktank item, and the separate
     * placeable block item below. It is also kept out of the plain block-item loop.
     */
    public static final RegistryObject<VoidBacktank.Block> BACKTANK =
            BLOCKS.register("void_backtank", VoidBacktank.Block::new);
    public static final RegistryObject<VoidBacktank> BACKTANK_ITEM =
            ThaumicOmniverse.ITEMS.register("void_backtank", VoidBacktank::new);
    /**
     * BACKTANK_ITEM is passed as a method reference, so the backtank item is looked up lazily and
     * need not exist yet when this block item is built. Its properties get m_41487_(1).
     */
    public static final RegistryObject<BacktankItem.BacktankBlockItem> BACKTANK_PLACEABLE =
            ThaumicOmniverse.ITEMS.register("void_backtank_placeable", () ->
                    new BacktankItem.BacktankBlockItem(BACKTANK.get(), BACKTANK_ITEM::get,
                            new Item.Properties().m_41487_(1)));
    public static final RegistryObject<BlockEntityType<VoidBacktank.Tile>> BACKTANK_TILE =
            TILES.register(
                    "void_backtank",
                    () -> BlockEntityType.Builder
                            .m_155273_(VoidBacktank.Tile::new, BACKTANK.get()).m_58966_(null)
            );
    public static final RegistryObject<EssentiaSwitch> SWITCH =
            BLOCKS.register("essentia_stockpile_switch", EssentiaSwitch::new);
    public static final RegistryObject<BlockEntityType<EssentiaSwitch.Tile>> SWITCH_TILE =
            TILES.register(
                    "essentia_stockpile_switch",
                    () -> BlockEntityType.Builder
                            .m_155273_(EssentiaSwitch.Tile::new, SWITCH.get()).m_58966_(null)
            );
    public static final RegistryObject<SuspensionCoupler> COUPLER =
            BLOCKS.register("arcane_suspension_coupler", SuspensionCoupler::new);
    public static final RegistryObject<ArcaneMagnet> MAGNET =
            BLOCKS.register("arcane_kinetic_magnet", ArcaneMagnet::new);
    public static final RegistryObject<BlockEntityType<ArcaneMagnet.Tile>> MAGNET_TILE =
            TILES.register(
                    "arcane_kinetic_magnet",
                    () -> BlockEntityType.Builder
                            .m_155273_(ArcaneMagnet.Tile::new, ArcaneCreateContent.MAGNET.get()).m_58966_(null)
            );

    /**
     * DEPOT receives a FloatingDepot.PlacementItem in register instead of a plain BlockItem, which
     * is why it is left out of that loop.
     */
    public static final RegistryObject<FloatingDepot> DEPOT =
            BLOCKS.register("arcane_floating_depot", FloatingDepot::new);
    public static final RegistryObject<BlockEntityType<FloatingDepot.Tile>> DEPOT_TILE =
            TILES.register(
                    "arcane_floating_depot",
                    () -> BlockEntityType.Builder
                            .m_155273_(FloatingDepot.Tile::new, ArcaneCreateContent.DEPOT.get()).m_58966_(null)
            );
    public static final RegistryObject<EssentiaSpout> SPOUT =
            BLOCKS.register("essentia_spout", EssentiaSpout::new);
    public static final RegistryObject<BlockEntityType<EssentiaSpout.Tile>> SPOUT_TILE =
            TILES.register(
                    "essentia_spout",
                    () -> BlockEntityType.Builder
                            .m_155273_(EssentiaSpout.Tile::new, SPOUT.get()).m_58966_(null)
            );
    /**
     * ArcaneCreateRecipes writes this id, thaumacont_omniverse:incomplete_essentia_infusion, into
     * every generated assembly step, so renaming it here breaks those recipes.
     */
    public static final RegistryObject<Item> INCOMPLETE_INFUSION =
            ThaumicOmniverse.ITEMS.register("incomplete_essentia_infusion",
                    () -> new SequencedAssemblyItem(new Item.Properties()));
    /**
     * This must run before ThaumicOmniverse.ITEMS receives its registry event, because it adds
     * entries to that register. A second call would register the same item names again, which
     * DeferredRegister rejects. The four local registers are attached last, after all their static
     * entries exist.
     */
    public static void register(IEventBus bus) {
        // plain block items for blocks without a dedicated item
        for (var entry : List.of(CASING, MAGNETIC_CASING, MOTOR, CRANK, INTERFACE, CHARGER, SWITCH, COUPLER, MAGNET, SPOUT, CRUSHING_WHEEL))
            ThaumicOmniverse.ITEMS.register(entry.getId().m_135815_(), () -> new BlockItem(entry.get(), new Item.Properties()));
        ThaumicOmniverse.ITEMS.register("arcane_floating_depot", () -> new FloatingDepot.PlacementItem(DEPOT.get()));
        // Attaching to the bus is what makes the suppliers above run during the registry events.
        // Without these calls, every get() on these fields would throw.
        BLOCKS.register(bus);
        TILES.register(bus);
        STRUCTURES.register(bus);
        ENTITIES.register(bus);
    }
}
