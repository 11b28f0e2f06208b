/*
 * Client-only handlers on the mod event bus that connect this module's content to the rendering
 * side. They add player render layers, an item tint, a reload hook for cached renderer data,
 * shaders, a GUI overlay, extra models, menu screens, research page renderers, and the renderers
 * for every entity and block entity type. Forge calls each handler when it fires the matching
 * lifecycle event, so the methods never call one another. The registry handles they read, in
 * ConciliumBlocks and ConciliumEntities, must already be filled, which holds because these events
 * come after registration.
 */
package me.evrimex.thaumacont.concilium;

import java.io.IOException;
import java.util.List;

import me.evrimex.thaumacont.base.api.client.ResearchPageRenderers;
import me.evrimex.thaumacont.base.client.EldritchGolemRenderer;
import me.evrimex.thaumacont.base.client.TaintSpiderRenderer;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.ItemEntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "thaumacont_concilium", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ConciliumClient {
	@SubscribeEvent
	public static void layers(EntityRenderersEvent.AddLayers event) {
		// Runs once per player skin model, so both layers are attached to every player renderer. A
		// skin renderer that is not a PlayerRenderer gets no layers.
		for (String skin : event.getSkins()) {
			LivingEntityRenderer<? extends Player, ? extends EntityModel<? extends Player>> renderer = event.getSkin(skin);
			if (renderer instanceof PlayerRenderer player) {
				player.m_115326_(new CastingBraceletLayer(player));
				player.m_115326_(new ConciliumCompanionLayer(player));
			}
		}
	}
	
	@SubscribeEvent
	public static void colors(RegisterColorHandlersEvent.Item event) {
		// The tint index is ignored, so every layer of the syringe gets the same color. That color
		// is the COLORS entry at the position DrainageSyringe.type returns for the stack, which
		// must therefore stay within the array's bounds.
		event.register((stack, index) -> DrainageSyringeRenderer.COLORS[DrainageSyringe.type(stack)], ConciliumItems.DRAINAGE_SYRINGE.get());
	}
	
	@SubscribeEvent
	public static void reload(RegisterClientReloadListenersEvent event) {
		// A single listener refreshes all nine renderers on every resource reload, including the
		// first load. A new renderer that caches resource data must be added here too, or it keeps
		// stale data after a resource pack change.
		event.registerReloadListener((ResourceManagerReloadListener) resources -> {
			VisCondenserRenderer.reload();
			PredictabilityRenderer.reload();
			AstralMonitorRenderer.reload();
			LithographerRenderer.reload();
			DrumRenderer.reload();
			ShardMillRenderer.reload();
			DrainageSyringeRenderer.reload();
			CastingBraceletRenderer.reload();
			DimensionalGemRenderer.reload();
		});
	}
	
	@SubscribeEvent
	public static void shaders(RegisterShadersEvent event) throws IOException {
		ConciliumShaders.register(event);
		PredictabilityRenderer.shaders(event);
		AstralMonitorRenderer.shaders(event);
		LithographyOverlay.shaders(event);
		DistortionRenderer.shaders(event);
	}
	
	@SubscribeEvent
	public static void overlays(RegisterGuiOverlaysEvent event) {
		LithographyOverlay.register(event);
	}
	
	@SubscribeEvent
	public static void models(ModelEvent.RegisterAdditional event) {
		// Registering a model here makes the game load and bake it even though no block or item
		// refers to it, so the renderers can fetch it by this location later.
		event.register(DrainageSyringeRenderer.LIQUID);
		event.register(VoidBodyRenderer.BODY);
		for (ResourceLocation model : VoidBodyRenderer.LIMBS)
			event.register(model);
		event.register(DistortionRenderer.MODEL);
		// Each name becomes the location thaumacont_concilium:item/<name>. For example,
		// impulse_orn resolves to thaumacont_concilium:item/impulse_orn.
		for (String name : List.<String>of("taint_animation_orn", "ethereal_manipulator_orn", "vis_conductor_orn",
				"impulse_orn", "impulse_orn_inversed", "impulse_orn_diluted"))
			event.register(ResourceLocation.fromNamespaceAndPath("thaumacont_concilium", "item/" + name));
	}
	
	@SubscribeEvent
	public static void setup(FMLClientSetupEvent event) {
		// Screen binding and page registration are queued with enqueueWork rather than run
		// directly. The queued tasks run later on the main thread instead of the parallel setup
		// thread that delivers this event.
		event.enqueueWork(() -> MenuScreens.m_96206_(ThaumaturgeMenu.TYPE.get(), ThaumaturgeScreen::new));
		event.enqueueWork(() -> MenuScreens.m_96206_(AstralMonitorMenu.TYPE.get(), AstralMonitorScreen::new));
		event.enqueueWork(() -> MenuScreens.m_96206_(LithographerMenu.TYPE.get(), LithographerScreen::new));
		event.enqueueWork(() -> ResearchPageRenderers.register(ResourceLocation.parse("thaumacont_concilium:chained_rift"), ChainedRiftPage::new));
		event.enqueueWork(() -> ResearchPageRenderers.register(ResourceLocation.parse("thaumacont_concilium:polishment"), PolishmentPage::new));
	}
	
	@SubscribeEvent
	public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
		// Every get() here relies on the registries already being filled, which they are by the
		// time this event fires. A type that is registered but missing here has no renderer.
		event.registerBlockEntityRenderer(ConciliumBlocks.RED_MIND_TILE.get(), RedPoweredMindRenderer::new);
		event.registerEntityRenderer(ConciliumEntities.RED_MIND.get(), RedPoweredMindRenderer.EntityRenderer::new);
		event.registerBlockEntityRenderer(ConciliumBlocks.SOLID_VOID_TILE.get(), VoidBodyRenderer.Block::new);
		event.registerEntityRenderer(ConciliumEntities.PROTOLIMB.get(), VoidBodyRenderer.Limb::new);
		event.registerEntityRenderer(ConciliumEntities.PROTOBODY_DROP.get(), ItemEntityRenderer::new);
		event.registerBlockEntityRenderer(ConciliumBlocks.QUICKSILVER_CRUCIBLE_TILE.get(), ConciliumCrucibleRenderer::new);
		// Both crucible types use the same renderer class, and each gets its own instance.
		event.registerBlockEntityRenderer(ConciliumBlocks.FLESH_CRUCIBLE_TILE.get(), ConciliumCrucibleRenderer::new);
		event.registerEntityRenderer(ConciliumEntities.QUICKSILVER_ELEMENTAL.get(), QuicksilverRenderer::new);
		// The shard powder and fire powder entities share FirePowderRenderer.
		event.registerEntityRenderer(ConciliumEntities.SHARD_POWDER.get(), FirePowderRenderer::new);
		event.registerEntityRenderer(ConciliumEntities.DISTORTION_FIELD.get(), DistortionRenderer::new);
		event.registerEntityRenderer(ConciliumEntities.WARP_CHARGE.get(), WarpChargeRenderer::new);
		// NoopRenderer draws nothing, so the wrath glyph entity has no visible model.
		event.registerEntityRenderer(ConciliumEntities.WRATH_GLYPH.get(), NoopRenderer::new);
		event.registerEntityRenderer(ConciliumEntities.SMART_TAINT_SPIDER.get(), TaintSpiderRenderer::new);
		event.registerEntityRenderer(ConciliumEntities.PEELER.get(), MaterialPeelerRenderer::new);
		event.registerEntityRenderer(ConciliumEntities.BRIGHTEST.get(), BrightestRenderer::new);
		event.registerEntityRenderer(ConciliumEntities.FIRE_POWDER.get(), FirePowderRenderer::new);
		event.registerBlockEntityRenderer(ConciliumBlocks.CRYSTAL_TILE.get(), DestabilizedCrystalRenderer::new);
		event.registerBlockEntityRenderer(ConciliumBlocks.CONDENSER_TILE.get(), VisCondenserRenderer::new);
		event.registerBlockEntityRenderer(ConciliumBlocks.HEX_TILE.get(), PredictabilityRenderer::new);
		event.registerBlockEntityRenderer(ConciliumBlocks.LITHOGRAPHER_TILE.get(), LithographerRenderer::new);
		// Both the clear water and thick taint entities are drawn as a flat item sprite through
		// the vanilla thrown-item renderer.
		event.registerEntityRenderer(ConciliumEntities.CLEAR_WATER.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(ConciliumEntities.THICK_TAINT.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(ConciliumEntities.CHARGED_WISP.get(), ChargedWispRenderer::new);
		event.registerEntityRenderer(ConciliumEntities.COMPRESSED_BLAST.get(), CompressedBlastRenderer::new);
		event.registerEntityRenderer(ConciliumEntities.POSITIVE_ORB.get(), PositiveBurstRenderer::new);
		event.registerEntityRenderer(ConciliumEntities.MAD_THAUMATURGE.get(), MadThaumaturgeRenderer::new);
		event.registerEntityRenderer(ConciliumEntities.THAUMATURGE.get(), ThaumaturgeRenderer::new);
		event.registerEntityRenderer(ConciliumEntities.RIFT.get(), RiftRenderer::new);
		event.registerEntityRenderer(ConciliumEntities.NETHER_EXPLORER.get(), NetherExplorerRenderer::new);
		// The golems take the nearest model the suite has, the eldritch golem's.
		event.registerEntityRenderer(ConciliumGolems.VENGEFUL.get(), EldritchGolemRenderer::new);
		event.registerEntityRenderer(ConciliumGolems.BYDLO.get(), EldritchGolemRenderer::new);
	}
}
