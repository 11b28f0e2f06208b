/*
 * The blocks, items, entity, menus and ingredient of the addon. register attaches the deferred
 * registers to the mod bus and the revolver ingredient to the crafting helper; block and item look
 * a registered entry up by its path once the registries have fired.
 */
package me.evrimex.thaumacont.bases;

import java.util.function.Consumer;

import me.evrimex.thaumacont.bases.client.NodeDeviceModels;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class Content {
	/**
	 * The namespace of every register below and of the lookups in block and item, so a path such
	 * as "overchanter" becomes thaumacont_bases:overchanter.
	 */
	public static final String ID = "thaumacont_bases";
	public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, ID);
	public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, ID);
	public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, ID);
	public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, ID);

	public static final RegistryObject<EntityType<RevolverBullet>> REVOLVER_BULLET = ENTITIES.register("revolver_bullet",
			() -> EntityType.Builder.<RevolverBullet>m_20704_(RevolverBullet::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(8).m_20717_(1).m_20712_(ID + ":revolver_bullet"));
	/**
	 * Menu types made through IForgeMenuType let the client build the menu from the opening
	 * packet's buffer, which is how Revolver.Menu gets the gun slot that the server writes.
	 */
	public static final RegistryObject<MenuType<Revolver.Menu>> REVOLVER_MENU = MENUS.register("revolver", () -> IForgeMenuType.create(Revolver.Menu::new));
	public static final RegistryObject<MenuType<Overchanter.Menu>> OVERCHANTER_MENU = MENUS.register("overchanter", () -> IForgeMenuType.create(Overchanter.Menu::new));

	static {
		// These registrations run when the class loads, which is no later than the call to
		// register, so every entry is queued before the deferred registers are attached to the
		// bus.
		ITEMS.register("revolver", Revolver::new);
		ITEMS.register("rosehip_syrup", RosehipSyrup::new);
		ITEMS.register("node_focus_brightness", () -> new Item(new Item.Properties().m_41487_(1)));
		block("overchanter", () -> new Overchanter());
		block("pyrofluid", () -> new Block(BlockBehaviour.Properties.m_284310_().m_60978_(100)));
		// Pyrofluid and these three blocks each get a plain BlockItem through the block helper,
		// under the same name as the block.
		for (String name : new String[] {"nether_leaves", "nether_sapling", "nether_log"})
			block(name, () -> new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1)));
		// The node devices are drawn from their OBJ meshes, in the world and as items.
		for (String name : new String[] {"node_linker", "node_manipulator"}) {
			RegistryObject<Block> block = BLOCKS.register(name, () -> new Block(BlockBehaviour.Properties.m_284310_().m_60978_(2).m_60955_()));
			// The item's supplier reads block.get() only when the item registry fires, which comes
			// after blocks are registered, so the block is already set.
			ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()) {
				@Override
				public void initializeClient(Consumer<IClientItemExtensions> consumer) {
					consumer.accept(new IClientItemExtensions() {
						@Override
						public BlockEntityWithoutLevelRenderer getCustomRenderer() {
							// Each node device item hands out the one shared renderer instance
							// instead of building its own.
							return NodeDeviceModels.instance();
						}
					});
				}
			});
		}
	}

	/**
	 * Pairs a block with a BlockItem of the same name; the item supplier must not call block.get()
	 * any earlier than item registration.
	 */
	private static void block(String name, java.util.function.Supplier<Block> factory) {
		RegistryObject<Block> block = BLOCKS.register(name, factory);
		ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
	}

	/**
	 * Called once from the mod constructor on the mod bus; a register attached later than that
	 * would miss the registry events.
	 */
	public static void register(IEventBus bus) {
		BLOCKS.register(bus);
		ITEMS.register(bus);
		ENTITIES.register(bus);
		MENUS.register(bus);
		CraftingHelper.register(RevolverIngredient.ID, RevolverIngredient.SERIALIZER);
	}

	/**
	 * Looks the block up by path at call time, so it gives the registered block only once the
	 * registries have fired.
	 */
	public static Block block(String name) {
		return ForgeRegistries.BLOCKS.getValue(new ResourceLocation(ID, name));
	}

	public static Item item(String name) {
		return ForgeRegistries.ITEMS.getValue(new ResourceLocation(ID, name));
	}

	private Content() {
	}
}
