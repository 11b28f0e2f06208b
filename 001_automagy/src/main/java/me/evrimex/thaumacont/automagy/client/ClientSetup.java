/*
 * Wires the mod's client-only visuals into Forge. The class is subscribed to the mod event bus for
 * the client dist, so Forge calls each static handler once when its registration event fires, and
 * none is called directly. Block entity and entity types from Content are bound to renderer
 * factories, two extra item models and five ExternalObj reload listeners are registered, and
 * aspect items get tint handlers. The client setup event then queues render layers for the soup
 * fluids and screen factories for each menu type.
 */
package me.evrimex.thaumacont.automagy.client;

import java.util.List;

import me.evrimex.thaumacont.automagy.content.Content;
import me.evrimex.thaumacont.automagy.content.SoupFluids;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ExperienceOrbRenderer;
import net.minecraft.client.renderer.entity.ItemEntityRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "thaumacont_automagy", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {
	@SubscribeEvent
	public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
		event.registerBlockEntityRenderer(Content.MAW_TILE.get(), MawRenderer::new);
		event.registerBlockEntityRenderer(Content.SCRIBE_TILE.get(), UnseenScribeRenderer::new);
		event.registerBlockEntityRenderer(Content.THAUMOSTATIC_SPIRE_TILE.get(), ThaumostaticSpireRenderer::new);
		event.registerBlockEntityRenderer(Content.MOB_LURE_TILE.get(), MobLureRenderer::new);
		event.registerBlockEntityRenderer(Content.NETHERMIND_TILE.get(), NethermindRenderer::new);
		event.registerBlockEntityRenderer(Content.DIMENSION_LURE_TILE.get(), DimensionLureRenderer::new);
		event.registerBlockEntityRenderer(Content.EXPERIENCE_JAR_TILE.get(), ExperienceJarRenderer::new);
		event.registerBlockEntityRenderer(Content.INFINITY_JAR_TILE.get(), InfinityJarRenderer::new);
		event.registerBlockEntityRenderer(Content.EXPERIENCE_STONE_TILE.get(), ExperienceStoneRenderer::new);
		event.registerBlockEntityRenderer(Content.GOLEM_WORKBENCH_TILE.get(), GolemWorkbenchRenderer::new);
		event.registerBlockEntityRenderer(Content.THIRSTY_TANK_TILE.get(), ThirstyTankRenderer::new);
		event.registerBlockEntityRenderer(Content.BOILER_TILE.get(), BoilerRenderer::new);
		// The two golem devices share GolemDeviceRenderer and differ only in its boolean, false
		// for the taskmaster and true for the inhibitor. Their lambdas ignore the context, which
		// the other factories receive through their constructors.
		event.registerBlockEntityRenderer(Content.TASKMASTER_TILE.get(), context -> new GolemDeviceRenderer<>(false));
		event.registerBlockEntityRenderer(Content.INHIBITOR_TILE.get(), context -> new GolemDeviceRenderer<>(true));
		event.registerBlockEntityRenderer(Content.DELIVERY_MIRROR_TILE.get(), DeliveryMirrorRenderer::new);
		event.registerBlockEntityRenderer(Content.REQUISITION_TOME_TILE.get(), RequisitionTomeRenderer::new);
		// The hovering item, suppressed orb and pearl reuse vanilla ItemEntityRenderer,
		// ExperienceOrbRenderer and ThrownItemRenderer; among the entities, only the nether wisp
		// has its own renderer.
		event.registerEntityRenderer(Content.HOVERING_ITEM.get(), ItemEntityRenderer::new);
		event.registerEntityRenderer(Content.NETHER_WISP.get(), NetherWispRenderer::new);
		event.registerEntityRenderer(Content.SUPPRESSED_ORB.get(), ExperienceOrbRenderer::new);
		event.registerEntityRenderer(Content.PEARL_ENTITY.get(), ThrownItemRenderer::new);
		event.registerBlockEntityRenderer(Content.ESSENTIA_LOCUS_TILE.get(), EssentiaLocusRenderer::new);
		event.registerBlockEntityRenderer(Content.INVENTARIUM_TILE.get(), InventariumRenderer::new);
		event.registerBlockEntityRenderer(Content.TENACIOUS_TILE.get(), TenaciousChestRenderer::new);
		event.registerBlockEntityRenderer(Content.GREEDY_TILE.get(), GreedyChestRenderer::new);
		event.registerBlockEntityRenderer(Content.EAGER_TILE.get(), EagerChestRenderer::new);
		event.registerBlockEntityRenderer(Content.HOURGLASS_TILE.get(), HourglassRenderer::new);
		event.registerBlockEntityRenderer(Content.REDCRYSTAL_TILE.get(), RedcrystalRenderer::new);
		event.registerBlockEntityRenderer(Content.REMOTE_COMPARATOR_TILE.get(), RemoteComparatorRenderer::new);
	}

	@SubscribeEvent
	public static void additionalModels(ModelEvent.RegisterAdditional event) {
		// CraftingFocusOrnamentRenderer later fetches SPRITE from the model manager by this same
		// location when drawing.
		event.register(CraftingFocusOrnamentRenderer.ENTRY);
		event.register(CraftingFocusOrnamentRenderer.SPRITE);
	}

	@SubscribeEvent
	public static void reload(RegisterClientReloadListenersEvent event) {
		// As reload listeners, these ExternalObj instances are called along with client resource
		// reloads.
		event.registerReloadListener(ExternalObj.BOILER);
		event.registerReloadListener(ExternalObj.HOURGLASS);
		event.registerReloadListener(ExternalObj.REDCRYSTAL);
		event.registerReloadListener(ExternalObj.MERCCRYSTAL);
		event.registerReloadListener(ExternalObj.COMPARATOR);
	}

	@SubscribeEvent
	public static void colors(RegisterColorHandlersEvent.Item event) {
		// names[i] pairs with colors[i], and the loop is bounded by names.length, so both arrays
		// must stay the same length; for i = 1 the fire sliver and fire crystal brain both get
		// 0xFF_5A_01.
		String[] names = new String[] {"air", "fire", "water", "earth", "order", "entropy"};
		int[] colors = new int[] {0xFF_FF_7E, 0xFF_5A_01, 0x3C_D4_FC, 0x56_C0_00, 0xD5_D4_EC, 0x40_40_40};
		for (int i = 0; i < names.length; i++) {
			// Copied into a local because a lambda can capture only effectively final variables,
			// which the loop counter i is not.
			int color = colors[i];
			// Slivers ignore the tint index and return the aspect color for every layer.
			event.register((stack, tint) -> color, Content.SLIVERS.get(names[i]).get());
			// Only the first tint layer of a crystal brain takes the aspect color.
			event.register((stack, tint) -> tint == 0 ? color : 0xFF_FF_FF, Content.CRYSTAL_BRAINS.get(names[i]).get());
		}
	}

	@SubscribeEvent
	public static void setup(FMLClientSetupEvent event) {
		// enqueueWork defers each task to the main client thread, since this setup event may run
		// in parallel with other mods' setup.
		event.enqueueWork(() -> {
			// The source and flowing forms of each soup get the same render type.
			for (SoupFluids.Soup soup : List.of(SoupFluids.MUSHROOM, SoupFluids.VISHROOM)) {
				ItemBlockRenderTypes.setRenderLayer(soup.source.get(), RenderType.m_110466_());
				ItemBlockRenderTypes.setRenderLayer(soup.flowing.get(), RenderType.m_110466_());
			}
		});
		// Each menu type is bound to its screen constructor in its own queued task; they touch
		// different menu types, so their order doesn't matter.
		event.enqueueWork(() -> MenuScreens.m_96206_(Content.GOLEM_WORKBENCH_MENU.get(), GolemWorkbenchScreen::new));
		event.enqueueWork(() -> MenuScreens.m_96206_(Content.BOILER_MENU.get(), BoilerScreen::new));
		event.enqueueWork(() -> MenuScreens.m_96206_(Content.MAW_MENU.get(), MawScreen::new));
		event.enqueueWork(() -> MenuScreens.m_96206_(Content.MIRROR_SETTINGS_MENU.get(), MirrorSettingsScreen::new));
		event.enqueueWork(() -> MenuScreens.m_96206_(Content.AUTO_HAND_MIRROR_MENU.get(), AutoHandMirrorScreen::new));
		event.enqueueWork(() -> MenuScreens.m_96206_(Content.INVENTARIUM_MENU.get(), InventariumScreen::new));
		event.enqueueWork(() -> MenuScreens.m_96206_(Content.PORTABLE_CRAFTING_MENU.get(), PortableCraftingScreen::new));
		event.enqueueWork(() -> MenuScreens.m_96206_(Content.FILTER_MENU.get(), FilterScreen::new));
		event.enqueueWork(() -> MenuScreens.m_96206_(Content.GREEDY_MENU.get(), GreedyChestScreen::new));
		event.enqueueWork(() -> MenuScreens.m_96206_(Content.EAGER_MENU.get(), EagerChestScreen::new));
		event.enqueueWork(() -> MenuScreens.m_96206_(Content.TALLY_MENU.get(), TallyScreen::new));
		event.enqueueWork(() -> MenuScreens.m_96206_(Content.HOURGLASS_MENU.get(), HourglassScreen::new));
		event.enqueueWork(() -> MenuScreens.m_96206_(Content.VIS_READER_MENU.get(), VisReaderScreen::new));
		event.enqueueWork(() -> MenuScreens.m_96206_(Content.ENTITY_SENSOR_MENU.get(), EntitySensorScreen::new));
	}
}
