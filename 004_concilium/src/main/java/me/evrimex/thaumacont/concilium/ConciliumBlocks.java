/*
 * Declares every block and block entity type of the thaumacont_concilium namespace through two
 * deferred registers, then attaches both registers to the mod bus and adds the matching block
 * items to ConciliumItems.ITEMS. Each block entity type's supplier reads its block's
 * RegistryObject with get(), so it works only because Forge registers blocks before block entity
 * types. The public RegistryObject fields are the handles the rest of the mod reads once
 * registration has run, for example ConciliumClient when it binds renderers.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static registry handles. The private constructor keeps the class from being
 * instantiated.
 */
public final class ConciliumBlocks {
	public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "thaumacont_concilium");
	public static final DeferredRegister<BlockEntityType<?>> TILES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "thaumacont_concilium");
	
	public static final RegistryObject<DestabilizedCrystalBlock> CRYSTAL = BLOCKS.register("destabilized_crystal", DestabilizedCrystalBlock::new);
	public static final RegistryObject<VisCondenserBlock> CONDENSER = BLOCKS.register("vis_condenser", VisCondenserBlock::new);
	public static final RegistryObject<PredictabilityBlock> HEX = BLOCKS.register("hex_of_predictability", PredictabilityBlock::new);
	public static final RegistryObject<LithographerBlock> LITHOGRAPHER = BLOCKS.register("lithographer", LithographerBlock::new);
	/**
	 * Both crucibles share ConciliumCrucibleBlock and differ only in the boolean passed in: false
	 * here, true for the flesh crucible.
	 */
	public static final RegistryObject<ConciliumCrucibleBlock> QUICKSILVER_CRUCIBLE = BLOCKS.register("quicksilver_crucible", () -> new ConciliumCrucibleBlock(false));
	public static final RegistryObject<ConciliumCrucibleBlock> FLESH_CRUCIBLE = BLOCKS.register("flesh_crucible", () -> new ConciliumCrucibleBlock(true));
	public static final RegistryObject<SolidVoidBlock> SOLID_VOID = BLOCKS.register("solid_void", SolidVoidBlock::new);
	public static final RegistryObject<RedPoweredMindBlock> RED_MIND = BLOCKS.register("red_powered_mind", RedPoweredMindBlock::new);
	
	/**
	 * Each type is built from its block entity constructor and the block its supplier fetches.
	 * That fetch runs only when Forge calls the supplier, after the matching block has been
	 * registered; an earlier get() would fail.
	 */
	public static final RegistryObject<BlockEntityType<RedPoweredMindBlockEntity>> RED_MIND_TILE = TILES.register("red_powered_mind",
			() -> BlockEntityType.Builder.m_155273_(RedPoweredMindBlockEntity::new, RED_MIND.get()).m_58966_(null));
	public static final RegistryObject<BlockEntityType<SolidVoidBlock.Tile>> SOLID_VOID_TILE = TILES.register("solid_void", 
			() -> BlockEntityType.Builder.m_155273_(SolidVoidBlock.Tile::new, SOLID_VOID.get()).m_58966_(null));
	public static final RegistryObject<BlockEntityType<ConciliumCrucibleBlockEntity>> QUICKSILVER_CRUCIBLE_TILE = TILES.register("quicksilver_crucible",
			() -> BlockEntityType.Builder.m_155273_(ConciliumCrucibleBlockEntity::new, QUICKSILVER_CRUCIBLE.get()).m_58966_(null));
	/**
	 * This is a separate type from the quicksilver crucible's, although it uses the same
	 * ConciliumCrucibleBlockEntity constructor. Each crucible block therefore gets its own type
	 * and its own renderer binding in ConciliumClient.
	 */
	public static final RegistryObject<BlockEntityType<ConciliumCrucibleBlockEntity>> FLESH_CRUCIBLE_TILE = TILES.register("flesh_crucible",
			() -> BlockEntityType.Builder.m_155273_(ConciliumCrucibleBlockEntity::new, FLESH_CRUCIBLE.get()).m_58966_(null));
	public static final RegistryObject<BlockEntityType<LithographerBlockEntity>> LITHOGRAPHER_TILE = TILES.register("lithographer",
			() -> BlockEntityType.Builder.m_155273_(LithographerBlockEntity::new, LITHOGRAPHER.get()).m_58966_(null));
	public static final RegistryObject<BlockEntityType<PredictabilityBlockEntity>> HEX_TILE = TILES.register("hex_of_predictability",
			() -> BlockEntityType.Builder.m_155273_(PredictabilityBlockEntity::new, HEX.get()).m_58966_(null));
	public static final RegistryObject<BlockEntityType<VisCondenserBlockEntity>> CONDENSER_TILE = TILES.register("vis_condenser",
			() -> BlockEntityType.Builder.m_155273_(VisCondenserBlockEntity::new, CONDENSER.get()).m_58966_(null));
	public static final RegistryObject<BlockEntityType<DestabilizedCrystalBlockEntity>> CRYSTAL_TILE = TILES.register("destabilized_crystal",
			() -> BlockEntityType.Builder.m_155273_(DestabilizedCrystalBlockEntity::new, CRYSTAL.get()).m_58966_(null));
	
	/**
	 * Must be called once with the mod event bus during mod construction. Until then neither
	 * register adds anything to Forge's registries.
	 */
	public static void register(IEventBus bus) {
		BLOCKS.register(bus);
		TILES.register(bus);
		
		// These item entries are only added to ConciliumItems.ITEMS. They take effect only if this
		// method runs before Forge fires that register's item registration event. Three
		// crucible-style items are plain BlockItems with default properties, and the others use
		// their own item classes.
		ConciliumItems.ITEMS.register("destabilized_crystal", DestabilizedCrystalItem::new);
		ConciliumItems.ITEMS.register("vis_condenser", VisCondenserItem::new);
		ConciliumItems.ITEMS.register("hex_of_predictability", () -> new BlockItem(HEX.get(), new Item.Properties()));
		ConciliumItems.ITEMS.register("lithographer", LithographerItem::new);
		ConciliumItems.ITEMS.register("quicksilver_crucible", () -> new BlockItem(QUICKSILVER_CRUCIBLE.get(), new Item.Properties()));
		ConciliumItems.ITEMS.register("flesh_crucible", () -> new BlockItem(FLESH_CRUCIBLE.get(), new Item.Properties()));
		ConciliumItems.ITEMS.register("solid_void", SolidVoidBlock.Item::new);
		ConciliumItems.ITEMS.register("red_powered_mind", RedPoweredMindBlock.Item::new);
	}
	
	private ConciliumBlocks() {}
}
