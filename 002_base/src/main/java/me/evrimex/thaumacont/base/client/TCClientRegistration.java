/*
 * Registers the mod's client-side visuals on the Forge mod event bus: dimension effects, extra
 * models and sprites, block and item tints, baked-model replacements, key mappings, item
 * properties, menu screens, entity and block entity renderers, reload listeners, model layers and
 * HUD overlays. Each static handler answers one registration event, and Forge decides when it
 * runs. Handlers share no fields, but some depend on each other's output: models requested in the
 * ModelEvent.RegisterAdditional handlers are what finiteFluids later finds in the baked model map.
 * Several handlers subscribe to the same event, and each registers a separate set of objects.
 */
package me.evrimex.thaumacont.base.client;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import me.evrimex.thaumacont.base.api.client.ResearchPageRenderers;
import me.evrimex.thaumacont.base.content.ElementalRingType;
import me.evrimex.thaumacont.base.content.EssenceCrystalItem;
import me.evrimex.thaumacont.base.content.EssentiaMirrorItem;
import me.evrimex.thaumacont.base.content.EssentiaPhialItem;
import me.evrimex.thaumacont.base.content.FiniteFluidBlock;
import me.evrimex.thaumacont.base.content.GolemMaterial;
import me.evrimex.thaumacont.base.content.ItemMirrorItem;
import me.evrimex.thaumacont.base.content.LegacyOreBlock;
import me.evrimex.thaumacont.base.content.MagicalLeavesBlock;
import me.evrimex.thaumacont.base.content.ManaBeanItem;
import me.evrimex.thaumacont.base.content.RobeArmorItem;
import me.evrimex.thaumacont.base.content.ShardType;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCEldritch;
import me.evrimex.thaumacont.base.content.TCEntities;
import me.evrimex.thaumacont.base.content.TCFluids;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.TCTables;
import me.evrimex.thaumacont.base.content.TaintedAnimalEntity;
import me.evrimex.thaumacont.base.content.TaintedSpawnEggItem;
import me.evrimex.thaumacont.base.content.TallowCandleBlock;
import me.evrimex.thaumacont.base.content.VoidRobeArmorItem;
import me.evrimex.thaumacont.base.content.WispEssenceItem;
import me.evrimex.thaumacont.base.research.ResearchStructureDisplay;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.entity.ItemEntityRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.GrassColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;

import top.theillusivec4.curios.api.client.CuriosRendererRegistry;

/**
 * The annotation subscribes the static handlers only on the client distribution and only on the
 * mod bus, so none of this runs on a dedicated server.
 */
@Mod.EventBusSubscriber(modid = "thaumacontinuum", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class TCClientRegistration {
	/**
	 * Associates OuterLandsEffects with the effects id thaumacontinuum:outer_lands; the id string
	 * must match exactly for the lookup to find these effects.
	 */
	@SubscribeEvent
	public static void dimensions(RegisterDimensionSpecialEffectsEvent event) {
		event.register(ResourceLocation.parse("thaumacontinuum:outer_lands"), new OuterLandsEffects());
	}

	/**
	 * Not meant to be instantiated; every member is a static event handler.
	 */
	private TCClientRegistration() {
	}

	/**
	 * Requests one extra model per ResearchStructureDisplay at item/<model>. Displays whose
	 * model() is null request nothing, so no baked model exists for them.
	 */
	@SubscribeEvent
	public static void bookModels(ModelEvent.RegisterAdditional event) {
		for (ResearchStructureDisplay display : ResearchStructureDisplay.values())
			if (display.model() != null)
				event.register(ResourceLocation.parse("thaumacontinuum:item/" + display.model()));
	}

	/**
	 * Installs LegacyVillagerRenderer and LegacyZombieVillagerRenderer for two vanilla entity
	 * types; renderers() adds the mod's own entities during the same event.
	 */
	@SubscribeEvent
	public static void villageRenderers(EntityRenderersEvent.RegisterRenderers event) {
		event.registerEntityRenderer(EntityType.f_20492_, LegacyVillagerRenderer::new);
		event.registerEntityRenderer(EntityType.f_20530_, LegacyZombieVillagerRenderer::new);
	}

	/**
	 * The chaos matrix gets one fixed colour for every tint index, and the block handler below
	 * uses the same value, so item and block forms always match.
	 */
	@SubscribeEvent
	public static void chaosItemColor(RegisterColorHandlersEvent.Item event) {
		event.register((stack, index) -> 0xB477EC, TCItems.CHAOS_MATRIX.get());
	}

	@SubscribeEvent
	public static void chaosBlockColor(RegisterColorHandlersEvent.Block event) {
		event.register((state, level, pos, index) -> 0xB477EC, TCArcane.CHAOS_MATRIX.get());
	}

	/**
	 * Each egg's colour comes from its own TaintedSpawnEggItem via color(layer), reached by
	 * casting what the stack's m_41720_ returns. The hive and swarm eggs share one handler, and
	 * the loop adds one more handler per TaintedAnimalEntity.Kind with the same body.
	 */
	@SubscribeEvent
	public static void taintedEggColors(RegisterColorHandlersEvent.Item event) {
		event.register((stack, layer) -> ((TaintedSpawnEggItem) stack.m_41720_()).color(layer), TCItems.TAINT_HIVE_EGG.get(), TCItems.TAINT_SWARM_EGG.get());
		for (TaintedAnimalEntity.Kind kind : TaintedAnimalEntity.Kind.values()) {
			event.register((stack, layer) -> ((TaintedSpawnEggItem) stack.m_41720_()).color(layer), TCItems.taintedEgg(kind));
		}
	}

	/**
	 * Requests overlay sprites numbered 1 to 3 inclusive; another sprite would need the loop bound
	 * raised as well.
	 */
	@SubscribeEvent
	public static void taintSprites(ModelEvent.RegisterAdditional event) {
		for (int i = 1; i <= 3; i++)
			event.register(ResourceLocation.parse("thaumacontinuum:block/taint_overlay_sprite_" + i));
	}

	/**
	 * For "es_" the variants run from 2 to 8, giving seven ids, and for "er_" from 2 to 4, giving
	 * three, so ten sprite models in all. Variant 1 of either prefix is never requested here.
	 */
	@SubscribeEvent
	public static void eldritchSprites(ModelEvent.RegisterAdditional event) {
		for (String prefix : List.of("es_", "er_"))
			for (int variant = 2; variant <= (prefix.equals("es_") ? 8 : 4); ++variant)
				event.register(ResourceLocation.parse("thaumacontinuum:block/eldritch_texture_" + prefix + variant));
	}

	/**
	 * Block tint handlers. Ore, candle and crystal handlers are registered in loops, and each
	 * lambda captures its own per-iteration value.
	 */
	@SubscribeEvent
	public static void taintColors(RegisterColorHandlersEvent.Block event) {
		// Taint fibres blend the colour of the nine columns around pos (offsets -1..1 on x and z,
		// y unchanged). The biomes are read from the client's current level, not from the access
		// argument the event passes in.
		event.register((state, access, pos, index) -> {
			ClientLevel world = Minecraft.m_91087_().f_91073_;
			// With no client level loaded or no position given, the tint falls back to the
			// GrassColor value at the fixed arguments 0.5 and 1.0 and skips sampling.
			if (world == null || pos == null)
				return GrassColor.m_46415_(0.5, 1.0);
			int red = 0, green = 0, blue = 0;
			for (int x = -1; x <= 1; x++)
				for (int z = -1; z <= 1; z++) {
					int color = world.m_204166_(pos.m_7918_(x, 0, z)).m_203334_().m_47464_(pos.m_123341_(), pos.m_123343_());
					// Colours are packed 0xRRGGBB. For example, 0x6D4189 gives red 0x6D, green
					// 0x41 and blue 0x89, and each channel is summed across the nine samples.
					red += color >> 16 & 0xFF;
					green += color >> 8 & 0xFF;
					blue += color & 0xFF;
				}
			// Each channel sum is at most 9 × 255 = 2295, so the integer division by 9 always
			// yields 0..255 and the repacked value stays in range. Example: four red samples of
			// 0xFF and five of 0x00 sum to 1020, and 1020 / 9 truncates to 113, or 0x71.
			return (red / 9) << 16 | (green / 9) << 8 | blue / 9;
		}, TCArcane.TAINT_FIBRES.get());

		// Ore tiers are numbered 1..6 while ShardType.values() is zero-based, so ore(1) and
		// deepslateOre(1) take the first shard type. This requires at least six shard types.
		for (int i = 1; i < 7; i++) {
			ShardType shard = ShardType.values()[i - 1];
			// Only tint index 0 takes the shard colour; every other index returns white, which
			// leaves that model layer's texture untinted.
			event.register((state, level, pos, tintIndex) -> tintIndex == 0 ? InfusedOreModel.color(shard) : 0xFFFFFF, TCArcane.ore(i), TCArcane.deepslateOre(i));
		}
		for (int i = 0; i < 16; i++) {
			// The lambda cannot capture the loop variable i because i changes, so each pass copies
			// it into this final local; the candle at index i then reads COLORS[i].
			final int color = i;
			event.register((state, level, pos, index) -> index == 0 ? TallowCandleBlock.COLORS[color] : 0xFFFFFF, TCArcane.candle(i));
		}
		// Silverwood leaves use a fixed colour, the same one itemColors gives the item form.
		event.register((state, level, pos, index) -> 0x8899AA, TCArcane.SILVERWOOD_LEAVES.get());
		// Greatwood leaves average nine neighbouring biome colours the same way as taint fibres,
		// but take each sample from the biome's m_47542_ value.
		event.register((state, level, pos, index) -> {
			ClientLevel world = Minecraft.m_91087_().f_91073_;
			// This fallback also applies when the passed level is null, and it equals the
			// greatwood leaves item colour in itemColors.
			if (level == null || pos == null || world == null)
				return 0x48B518;
			int red = 0, green = 0, blue = 0;
			for (int x = -1; x <= 1; x++)
				for (int z = -1; z <= 1; z++) {
					int color = world.m_204166_(pos.m_7918_(x, 0, z)).m_203334_().m_47542_();
					red += color >> 16 & 0xFF;
					green += color >> 8 & 0xFF;
					blue += color & 0xFF;
				}
			return (red / 9) << 16 | (green / 9) << 8 | blue / 9;
		}, TCArcane.GREATWOOD_LEAVES.get());

		for (ShardType type : ShardType.values()) {
			// BALANCED crystals pick one of the first six shard types at random, nextInt(6) giving
			// 0..5, every time the tint is computed. Their colour can therefore change each time
			// the block's tint is recomputed. All other types always use their own tint().
			event.register((state, level, pos, index) -> (type == ShardType.BALANCED ? ShardType.values()[ThreadLocalRandom.current().nextInt(6)] : type).tint(), TCArcane.crystal(type));
		}
		// Taint soil follows the BiomeColors value at its position. Without a level or position it
		// uses 0x6D4189, the same colour itemColors gives the taint items.
		event.register((state, level, pos, index) -> level != null && pos != null ? BiomeColors.m_108793_(level, pos) : 0x6D4189, TCArcane.TAINT_SOIL.get());
	}

	/**
	 * Runs once models are baked and swaps entries in the baked map for wrapping models. The order
	 * matters: the blanket item wrap comes first, so later lookups of item models receive the
	 * already wrapped model.
	 */
	@SubscribeEvent
	public static void finiteFluids(ModelEvent.ModifyBakingResult event) {
		// Every inventory-variant model in the thaumacontinuum namespace is wrapped in
		// AnimatedItemExtrusion. The bone_bow and jar_label models fetched below are therefore
		// extrusion wrappers that get wrapped a second time.
		event.getModels().replaceAll((resourceId, model) -> {
			if (resourceId instanceof ModelResourceLocation item && item.m_135827_().equals("thaumacontinuum")
					&& item.m_119448_().equals("inventory"))
				return AnimatedItemExtrusion.wrap(model);
			return model;
		});
		// Six tiers times two ore variants makes twelve lookups. computeIfPresent leaves a missing
		// key absent instead of inserting a model, and only the single state returned by m_49966_
		// is wrapped per ore block.
		for (int i = 1; i <= 6; i++)
			for (LegacyOreBlock block : List.of(TCArcane.ore(i), TCArcane.deepslateOre(i))) {
				ModelResourceLocation key = BlockModelShaper.m_110895_(block.m_49966_());
				event.getModels().computeIfPresent(key, (resourceId, model) -> new InfusedOreModel(model));
			}
		// Unlike the ores, every state in the block's m_61056_ list is wrapped, and states with no
		// baked model are skipped.
		for (BlockState state : TCArcane.TAINT_FIBRES.get().m_49965_().m_61056_()) {
			ModelResourceLocation id = BlockModelShaper.m_110895_(state);
			BakedModel original = event.getModels().get(id);
			if (original != null)
				event.getModels().put(id, new TaintFibreModel(original));
		}

		ModelResourceLocation bowId = new ModelResourceLocation(ResourceLocation.parse("thaumacontinuum:bone_bow"), "inventory");
		BakedModel bowModel = event.getModels().get(bowId);
		// BoneBowModel is applied only when no mod named punchy is loaded; otherwise the bow keeps
		// the extrusion-wrapped model from the first step.
		if (bowModel != null && !ModList.get().isLoaded("punchy"))
			event.getModels().put(bowId, new BoneBowModel(bowModel));

		ModelResourceLocation labelId = new ModelResourceLocation(ResourceLocation.parse("thaumacontinuum:jar_label"), "inventory");
		BakedModel labelModel = event.getModels().get(labelId);
		if (labelModel != null)
			event.getModels().put(labelId, JarLabelRenderer.wrap(labelModel));

		// One EldritchStoneModel class serves five blocks. Two identity comparisons tell it
		// whether the block is ROCK or STAIRS, and the other three get false for both flags.
		for (Block block : List.of(TCEldritch.STONE.get(), TCEldritch.NONSPAWNING_STONE.get(),
				TCEldritch.ROCK.get(), TCEldritch.STAIRS.get(), TCEldritch.TRAP.get()))
			for (BlockState state : block.m_49965_().m_61056_()) {
				ModelResourceLocation id = BlockModelShaper.m_110895_(state);
				BakedModel original = event.getModels().get(id);
				if (original != null)
					event.getModels().put(id, new EldritchStoneModel(original, block == TCEldritch.ROCK.get(), block == TCEldritch.STAIRS.get()));
			}
		// For candles only the state from m_49966_ is wrapped, as with the ores, for all sixteen
		// colours.
		for (int i = 0; i < 16; i++) {
			ModelResourceLocation id = BlockModelShaper.m_110895_(TCArcane.candle(i).m_49966_());
			BakedModel original = event.getModels().get(id);
			if (original != null)
				event.getModels().put(id, new TallowCandleModel(original));
		}
		for (BlockState state : TCArcane.WARDED_GLASS.get().m_49965_().m_61056_()) {
			ModelResourceLocation id = BlockModelShaper.m_110895_(state);
			BakedModel original = event.getModels().get(id);
			if (original != null)
				event.getModels().put(id, new WardedGlassModel(original));
		}
		// Pairs each leaves block's normal model with its fast model, which exists only because
		// extraModels requests it. If the fast model is absent, every state of that block keeps
		// its plain baked model.
		for (boolean silver : new boolean[] { false, true }) {
			MagicalLeavesBlock block = silver ? TCArcane.SILVERWOOD_LEAVES.get() : TCArcane.GREATWOOD_LEAVES.get();
			BakedModel fast = event.getModels().get(ResourceLocation.parse("thaumacontinuum:block/" + (silver ? "silverwood" : "greatwood") + "_leaves_fast"));
			for (BlockState state : block.m_49965_().m_61056_()) {
				ModelResourceLocation id = BlockModelShaper.m_110895_(state);
				BakedModel normal = event.getModels().get(id);
				if (normal != null && fast != null)
					event.getModels().put(id, new MagicalLeavesModel(normal, fast));
			}
		}

		// Flux gas, flux goo and liquid death share FiniteFluxModel across all their states.
		for (FiniteFluidBlock block : List.of(TCArcane.FLUX_GAS.get(), TCArcane.FLUX_GOO.get(), TCArcane.LIQUID_DEATH.get()))
			for (BlockState state : block.m_49965_().m_61056_()) {
				ModelResourceLocation id = BlockModelShaper.m_110895_(state);
				BakedModel original = event.getModels().get(id);
				if (original != null)
					event.getModels().put(id, new FiniteFluxModel(original));
			}
	}

	@SubscribeEvent
	public static void keys(RegisterKeyMappingsEvent event) {
		// GLFW key codes: V, B and H
		event.register(WandKeys.CHANGE_FOCUS = new KeyMapping("key.thaumacontinuum.change_focus", 86, "key.categories.misc"));
		// The same KeyMapping object is stored in the static field and registered in one
		// expression, so code polling WandKeys or HoverControls reads the registered instance. All
		// three mappings sit in the key.categories.misc category.
		event.register(WandKeys.CHANGE_AREA = new KeyMapping("key.thaumacontinuum.change_area", 66, "key.categories.misc"));
		event.register(HoverControls.TOGGLE = new KeyMapping("key.thaumacontinuum.hover", 72, "key.categories.misc"));
	}

	/**
	 * Models that no block state or item references directly, so the baker loads them only because
	 * they are requested here. The two fast leaves models are consumed in finiteFluids.
	 */
	@SubscribeEvent
	public static void extraModels(ModelEvent.RegisterAdditional event) {
		event.register(ResourceLocation.parse("thaumacontinuum:block/charger_support"));
		event.register(ResourceLocation.parse("thaumacontinuum:block/greatwood_leaves_fast"));
		event.register(ResourceLocation.parse("thaumacontinuum:block/silverwood_leaves_fast"));
		event.register(ResourceLocation.parse("thaumacontinuum:item/pipe_valve_handle"));
		// Eight pipe part models, each requested under block/.
		for (String texture : List.of("pipe_1", "pipe_2", "pipe_3", "pipe_filter", "pipe_filter_core", "pipe_buffer",
				"pipe_restrict", "pipe_oneway"))
			event.register(ResourceLocation.parse("thaumacontinuum:block/" + texture));
		// Four focus ornament item models, requested one by one.
		event.register(ResourceLocation.parse("thaumacontinuum:item/focus_trade_orn"));
		event.register(ResourceLocation.parse("thaumacontinuum:item/focus_warding_orn"));
		event.register(ResourceLocation.parse("thaumacontinuum:item/focus_hellbat_orn"));
		event.register(ResourceLocation.parse("thaumacontinuum:item/focus_whatever_orn"));
	}

	/**
	 * The Runnable cast selects enqueueWork's Runnable overload. The queued work runs on the main
	 * thread after the parallel load-complete phase, not inside this handler.
	 */
	@SubscribeEvent
	public static void afterLoading(FMLLoadCompleteEvent event) {
		event.enqueueWork((Runnable) AuraNodeRenderer::registerEntityCullingCompatibility);
	}

	/**
	 * The Curios renderer is registered directly during the event. Every other step is queued with
	 * enqueueWork, so it runs one after another on the main thread after the parallel setup phase.
	 */
	@SubscribeEvent
	public static void setup(FMLClientSetupEvent event) {
		CuriosRendererRegistry.register(TCItems.GOGGLES.get(), GogglesCurioRenderer::new);
		// The sinister property value comes from SinisterStoneView.model for each stack.
		event.enqueueWork(() -> ItemProperties.register(TCItems.SINISTER_STONE.get(),
				ResourceLocation.parse("thaumacontinuum:sinister"),
				(stack, level, entity, seed) -> SinisterStoneView.model(stack)));
		// The item mirror reports linked as 1.0 only when its legacy metadata is 1; the essentia
		// mirror below uses the same property id but tests for 7.
		event.enqueueWork(
				() -> ItemProperties.register(TCItems.ITEM_MIRROR.get(), ResourceLocation.parse("thaumacontinuum:linked"),
						(stack, level, entity, seed) -> ItemMirrorItem.legacyMetadata(stack) == 1 ? 1.0F : 0.0F));
		event.enqueueWork(() -> MenuScreens.m_96206_(TCArcane.HAND_MIRROR_MENU.get(),
				(menu, inventory, title) -> new HandMirrorScreen(menu, inventory, title)));
		// The bone_pull property returns a draw stage from 0 to 3.
		event.enqueueWork(() -> ItemProperties.register(TCItems.BONE_BOW.get(),
				ResourceLocation.parse("thaumacontinuum:bone_pull"), (stack, level, entity, seed) -> {
					// Returns 0 unless a holder exists and its m_21211_ returns this very stack
					// object; the comparison is by reference, so an equal copy does not count.
					if (entity == null || entity.m_21211_() != stack)
						return 0.0F;
					// ticks is the stack's m_41779_ value minus the entity's m_21212_ value. With
					// a difference of 13 or more the stage is 3, from 8 to 12 it is 2, from 1 to 7
					// it is 1, and at 0 or below it is 0.
					int ticks = stack.m_41779_() - entity.m_21212_();
					return ticks >= 13 ? 3.0F : ticks > 7 ? 2.0F : ticks > 0 ? 1.0F : 0.0F;
				}));
		// golem_configuration encodes two tag keys as a sum: 1 for "advanced" plus 2 for "core".
		// Both keys give 3, only core gives 2, and a stack without a tag gives 0.
		event.enqueueWork(() -> {
			for (GolemMaterial material : GolemMaterial.values())
				ItemProperties.register(TCItems.golem(material), ResourceLocation.parse("thaumacontinuum:golem_configuration"),
						(stack, level, entity, seed) -> stack.m_41782_() ? (stack.m_41783_().m_128441_("advanced") ? 1 : 0) + (stack.m_41783_().m_128441_("core") ? 2 : 0) : 0.0F);
		});
		event.enqueueWork(() -> ItemProperties.register(TCItems.ESSENTIA_MIRROR.get(),
				ResourceLocation.parse("thaumacontinuum:linked"),
				(stack, level, entity, seed) -> EssentiaMirrorItem.legacyMetadata(stack) == 7 ? 1.0F : 0.0F));
		event.enqueueWork(() -> MenuScreens.m_96206_(TCArcane.PECH_MENU.get(),
				(menu, inventory, title) -> new PechScreen(menu, inventory, title)));
		event.enqueueWork(() -> MenuScreens.m_96206_(TCArcane.GOLEM_MENU.get(),
				(menu, inventory, title) -> new GolemScreen(menu, inventory, title)));
		event.enqueueWork(() -> MenuScreens.m_96206_(TCArcane.MAGIC_BOX_MENU.get(),
				(menu, inventory, title) -> new MagicBoxScreen(menu, inventory, title)));
		event.enqueueWork(() -> MenuScreens.m_96206_(TCArcane.TRUNK_MENU.get(),
				(menu, inventory, title) -> new TravelingTrunkScreen(menu, inventory, title)));
		// Every storage chest menu type in STORAGE_CHEST_MENUS opens StorageChestScreen; each type
		// is resolved with get() when the queued work runs.
		event.enqueueWork(() -> {
			TCArcane.STORAGE_CHEST_MENUS.values().forEach(type -> MenuScreens.m_96206_(type.get(),
					(menu, inventory, title) -> new StorageChestScreen(menu, inventory, title)));
		});
		event.enqueueWork(() -> MenuScreens.m_96206_(TCArcane.THAUMATORIUM_MENU.get(),
				(menu, inventory, title) -> new ThaumatoriumScreen(menu, inventory, title)));
		event.enqueueWork(() -> MenuScreens.m_96206_(TCArcane.ALCHEMY_FURNACE_MENU.get(),
				(menu, inventory, title) -> new AlchemyFurnaceScreen(menu, inventory, title)));
		// Gas, goo and both pure fluid forms, still and flowing, are all set to the same
		// RenderType.
		event.enqueueWork(() -> ItemBlockRenderTypes.setRenderLayer(TCFluids.GAS.get(), RenderType.m_110466_()));
		event.enqueueWork(() -> ItemBlockRenderTypes.setRenderLayer(TCFluids.GOO.get(), RenderType.m_110466_()));
		event.enqueueWork(() -> {
			ItemBlockRenderTypes.setRenderLayer(TCFluids.PURE.get(), RenderType.m_110466_());
			ItemBlockRenderTypes.setRenderLayer(TCFluids.PURE_FLOWING.get(), RenderType.m_110466_());
		});
		event.enqueueWork(() -> MenuScreens.m_96206_(TCArcane.FOCAL_MENU.get(),
				(menu, inventory, title) -> new FocalManipulatorScreen(menu, inventory, title)));
		event.enqueueWork(() -> MenuScreens.m_96206_(TCArcane.FOCUS_POUCH_MENU.get(),
				(menu, inventory, title) -> new FocusPouchScreen(menu, inventory, title)));
		event.enqueueWork(() -> MenuScreens.m_96206_(TCArcane.HOVER_HARNESS_MENU.get(),
				(menu, inventory, title) -> new HoverHarnessScreen(menu, inventory, title)));
		event.enqueueWork(() -> MenuScreens.m_96206_(TCArcane.ARCANE_BORE_MENU.get(),
				(menu, inventory, title) -> new ArcaneBoreScreen(menu, inventory, title)));
		event.enqueueWork(() -> MenuScreens.m_96206_(TCArcane.ARCANE_SPA_MENU.get(),
				(menu, inventory, title) -> new ArcaneSpaScreen(menu, inventory, title)));
		event.enqueueWork(() -> MenuScreens.m_96206_(TCArcane.DECONSTRUCTION_TABLE_MENU.get(),
				(menu, inventory, title) -> new DeconstructionTableScreen(menu, inventory, title)));
		event.enqueueWork(() -> MenuScreens.m_96206_(TCArcane.MENU.get(),
				(menu, inventory, title) -> new ArcaneWorkbenchScreen(menu, inventory, title)));
		event.enqueueWork(() -> MenuScreens.m_96206_(TCTables.RESEARCH_MENU.get(),
				(menu, inventory, title) -> new ResearchTableScreen(menu, inventory, title)));
		// Adds the tutorial choice page renderer under its ID. The reload handler calls
		// ResearchPageRenderers.reload() on every resource reload.
		event.enqueueWork(() -> ResearchPageRenderers.register(TutorialChoicePageRenderer.ID,
				TutorialChoicePageRenderer::new));
	}

	/**
	 * Some renderer classes serve several types. These include the three cultists, both brainy
	 * zombies, four item-like entities on ItemEntityRenderer, two fire projectiles, the stabilizer
	 * and converter on NodeDeviceRenderer, and the relay and workbench charger on
	 * VisRelayRenderer.
	 */
	@SubscribeEvent
	public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
		event.registerEntityRenderer(TCEntities.TAINT_BOTTLE.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(TCEntities.PRIMAL_ARROW.get(), PrimalArrowRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.LEVITATOR_ENTITY.get(), LevitatorRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.ARCANE_LAMP_ENTITY.get(), ArcaneLampRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.ARCANE_BORE_BASE_ENTITY.get(), ArcaneBoreBaseRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.ARCANE_BORE_ENTITY.get(), ArcaneBoreRenderer::new);
		event.registerBlockEntityRenderer(TCEldritch.PORTAL_ENTITY.get(), EldritchPortalRenderer::new);
		event.registerBlockEntityRenderer(TCEldritch.CULTIST_BANNER_ENTITY.get(), CultistBannerRenderer::new);
		event.registerBlockEntityRenderer(TCEldritch.CRYSTAL_ENTITY.get(), EldritchCrystalRenderer::new);
		event.registerBlockEntityRenderer(TCEldritch.MONUMENT_ENTITY.get(), EldritchMonumentRenderer::new);
		event.registerBlockEntityRenderer(TCEldritch.LOCK_ENTITY.get(), EldritchLockRenderer::new);
		event.registerBlockEntityRenderer(TCEldritch.CRAB_SPAWNER_ENTITY.get(), EldritchCrabSpawnerRenderer::new);
		event.registerBlockEntityRenderer(TCEldritch.VOID_ENTITY.get(), EldritchVoidRenderer::new);
		event.registerEntityRenderer(TCEntities.CULTIST_PORTAL.get(), CultistPortalRenderer::new);
		// The three taintacle sizes share TaintacleRenderer and differ only in the integer and
		// float passed to its constructor.
		event.registerEntityRenderer(TCEntities.TAINTACLE.get(), context -> new TaintacleRenderer<>(context, 10, 0.6F));
		event.registerEntityRenderer(TCEntities.TAINTACLE_SMALL.get(), context -> new TaintacleRenderer<>(context, 6, 0.2F));
		event.registerEntityRenderer(TCEntities.TAINTACLE_GIANT.get(), context -> new TaintacleRenderer<>(context, 14, 1.0F));
		event.registerEntityRenderer(TCEntities.CULTIST_KNIGHT.get(), CultistRenderer::new);
		event.registerEntityRenderer(TCEntities.CULTIST_CLERIC.get(), CultistRenderer::new);
		event.registerEntityRenderer(TCEntities.CULTIST_LEADER.get(), CultistRenderer::new);
		event.registerEntityRenderer(TCEntities.INHABITED_ZOMBIE.get(), InhabitedZombieRenderer::new);
		event.registerEntityRenderer(TCEntities.BRAINY_ZOMBIE.get(), BrainyZombieRenderer::new);
		event.registerEntityRenderer(TCEntities.GIANT_BRAINY_ZOMBIE.get(), BrainyZombieRenderer::new);
		event.registerEntityRenderer(TCEntities.WISP.get(), WispRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.ESSENTIA_TUBE_ENTITY.get(), EssentiaTubeRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.CRYSTAL_CLUSTER_ENTITY.get(), CrystalClusterRenderer::new);
		event.registerEntityRenderer(TCEntities.ALUMENTUM.get(), AlumentumRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.ALEMBIC_ENTITY.get(), AlembicRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.THAUMATORIUM_ENTITY.get(), ThaumatoriumRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.ADVANCED_ALCHEMY_ENTITY.get(), AdvancedAlchemyRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.ESSENTIA_RESERVOIR_ENTITY.get(), EssentiaReservoirRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.ESSENTIA_MIRROR_ENTITY.get(), EssentiaMirrorRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.ITEM_MIRROR_ENTITY.get(), ItemMirrorRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.INFUSION_MATRIX_ENTITY.get(), InfusionMatrixRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.ESSENTIA_JAR_ENTITY.get(), EssentiaJarRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.BRAIN_JAR_ENTITY.get(), BrainJarRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.INFUSION_PILLAR_ENTITY.get(), InfusionPillarRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.ARCANE_PEDESTAL_ENTITY.get(), ArcanePedestalRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.NODE_JAR_ENTITY.get(), NodeJarRenderer::new);
		event.registerEntityRenderer(TCEntities.PRIMAL_ORB.get(), PrimalOrbRenderer::new);
		event.registerEntityRenderer(TCEntities.FALLING_TAINT.get(), FallingTaintRenderer::new);
		event.registerEntityRenderer(TCEntities.TAINT_SPORE.get(), TaintSporeRenderer::new);
		// One renderer per TaintedAnimalEntity.Kind; each lambda captures that pass's kind, so
		// every entity type gets a renderer built for its own kind.
		for (TaintedAnimalEntity.Kind kind : TaintedAnimalEntity.Kind.values())
			event.registerEntityRenderer(TCEntities.taintedAnimal(kind), context -> new TaintedAnimalRenderer(context, kind));
		event.registerEntityRenderer(TCEntities.TAINT_HIVE.get(), TaintHiveRenderer::new);
		event.registerEntityRenderer(TCEntities.TAINT_SWARM.get(), TaintSwarmRenderer::new);
		event.registerEntityRenderer(TCEntities.TAINT_SPIDER.get(), TaintSpiderRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.BELLOWS_ENTITY.get(), BellowsRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.HUNGRY_CHEST_ENTITY.get(), HungryChestRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.MANA_POD_ENTITY.get(), ManaPodRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.CRUCIBLE_ENTITY.get(), CrucibleRenderer::new);
		event.registerEntityRenderer(TCEntities.THAUMIC_SLIME.get(), ThaumicSlimeRenderer::new);
		event.registerEntityRenderer(TCEntities.FIRE_BAT.get(), FireBatRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.PORTABLE_HOLE_ENTITY.get(), PortableHoleRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.WARDED_ENTITY.get(), WardedBlockRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.ENERGIZED_NODE_ENTITY.get(), EnergizedNodeRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.AURA_NODE_ENTITY.get(), AuraNodeRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.WAND_PEDESTAL_ENTITY.get(), WandPedestalRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.NODE_STABILIZER_ENTITY.get(), NodeDeviceRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.NODE_CONVERTER_ENTITY.get(), NodeDeviceRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.ETHEREAL_BLOOM_ENTITY.get(), EtherealBloomRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.ALCHEMY_CENTRIFUGE_ENTITY.get(), AlchemyCentrifugeRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.ESSENTIA_CRYSTALLIZER_ENTITY.get(), EssentiaCrystallizerRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.VIS_RELAY_ENTITY.get(), VisRelayRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.WORKBENCH_CHARGER_ENTITY.get(), VisRelayRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.FOCAL_ENTITY.get(), FocalManipulatorRenderer::new);
		event.registerEntityRenderer(TCEntities.SHOCK_ORB.get(), ElectricOrbRenderer::new);
		event.registerEntityRenderer(TCEntities.FROST_SHARD.get(), FrostShardRenderer::new);
		event.registerEntityRenderer(TCEntities.PECH.get(), PechRenderer::new);
		event.registerEntityRenderer(TCEntities.ELDRITCH_GOLEM.get(), EldritchGolemRenderer::new);
		event.registerEntityRenderer(TCEntities.GOLEM_ORB.get(), GolemOrbRenderer::new);
		event.registerEntityRenderer(TCEntities.ELDRITCH_WARDEN.get(), EldritchWardenRenderer::new);
		event.registerEntityRenderer(TCEntities.ELDRITCH_GUARDIAN.get(), EldritchGuardianRenderer::new);
		event.registerEntityRenderer(TCEntities.ELDRITCH_ORB.get(), EldritchOrbRenderer::new);
		event.registerEntityRenderer(TCEntities.ELDRITCH_CRAB.get(), EldritchCrabRenderer::new);
		event.registerEntityRenderer(TCEntities.MIND_SPIDER.get(), MindSpiderRenderer::new);
		event.registerEntityRenderer(TCEntities.PECH_BLAST.get(), PechBlastRenderer::new);
		event.registerEntityRenderer(TCEntities.EMBER.get(), FireProjectileRenderer::new);
		event.registerEntityRenderer(TCEntities.EXPLOSIVE_ORB.get(), FireProjectileRenderer::new);
		event.registerEntityRenderer(TCEntities.ASPECT_ORB.get(), AspectOrbRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.FLUX_SCRUBBER_ENTITY.get(), FluxScrubberRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.DECONSTRUCTION_TABLE_ENTITY.get(), DeconstructionTableRenderer::new);
		event.registerBlockEntityRenderer(TCArcane.ENTITY.get(), ArcaneWorkbenchRenderer::new);
		event.registerEntityRenderer(TCEntities.SPECIAL_ITEM.get(), ItemEntityRenderer::new);
		event.registerEntityRenderer(TCEntities.GRATE_ITEM.get(), ItemEntityRenderer::new);
		event.registerEntityRenderer(TCEntities.FOLLOWING_ITEM.get(), ItemEntityRenderer::new);
		event.registerEntityRenderer(TCEntities.GOLEM_BOBBER.get(), GolemBobberRenderer::new);
		event.registerEntityRenderer(TCEntities.GOLEM_DART.get(), GolemDartRenderer::new);
		event.registerEntityRenderer(TCEntities.GOLEM.get(), GolemRenderer::new);
		event.registerEntityRenderer(TCEntities.TRAVELING_TRUNK.get(), TravelingTrunkRenderer::new);
		event.registerEntityRenderer(TCEntities.PERMANENT_ITEM.get(), ItemEntityRenderer::new);
		event.registerBlockEntityRenderer(TCTables.TABLE_ENTITY.get(), ResearchTableRenderer::new);
	}

	/**
	 * Each listener runs on every client resource reload. Casting a method reference or lambda to
	 * ResourceManagerReloadListener turns it into a listener.
	 */
	@SubscribeEvent
	public static void reload(RegisterClientReloadListenersEvent event) {
		event.registerReloadListener((ResourceManagerReloadListener) BookTextResources::reload);
		// BookItemImages and ThaumometerRenderer supply ready-made listener objects, so no cast is
		// needed for them.
		event.registerReloadListener(BookItemImages.reloadListener());
		// ResearchPageRenderers.reload and HoverHarnessModel.reload take no resource manager, so
		// lambdas that ignore it adapt them.
		event.registerReloadListener((ResourceManagerReloadListener) resources -> ResearchPageRenderers.reload());
		event.registerReloadListener((ResourceManagerReloadListener) resources -> HoverHarnessModel.reload());
		event.registerReloadListener((ResourceManagerReloadListener) WarpPostEffects::reload);
		event.registerReloadListener((ResourceManagerReloadListener) RunicHitEffects::reload);
		event.registerReloadListener((ResourceManagerReloadListener) EssentiaTubeRenderer::reload);
		event.registerReloadListener((ResourceManagerReloadListener) AlembicRenderer::reload);
		event.registerReloadListener((ResourceManagerReloadListener) ThaumatoriumRenderer::reload);
		event.registerReloadListener((ResourceManagerReloadListener) EldritchMeshes::reload);
		event.registerReloadListener((ResourceManagerReloadListener) AdvancedAlchemyRenderer::reload);
		event.registerReloadListener((ResourceManagerReloadListener) EssentiaReservoirRenderer::reload);
		event.registerReloadListener((ResourceManagerReloadListener) InfusionPillarRenderer::reload);
		event.registerReloadListener(ThaumometerRenderer.instance());
		event.registerReloadListener((ResourceManagerReloadListener) FluxScrubberRenderer::reload);
		event.registerReloadListener((ResourceManagerReloadListener) EssentiaCrystallizerRenderer::reload);
		event.registerReloadListener((ResourceManagerReloadListener) VisRelayRenderer::reload);
		event.registerReloadListener((ResourceManagerReloadListener) NodeDeviceRenderer::reload);
		event.registerReloadListener((ResourceManagerReloadListener) FrostShardRenderer::reload);
		event.registerReloadListener((ResourceManagerReloadListener) ConnectedFaces::reload);
	}

	/**
	 * Supplies the layer definitions for PechModel.LAYER and FireBatModel.LAYER from the matching
	 * static layer methods.
	 */
	@SubscribeEvent
	public static void layers(EntityRenderersEvent.RegisterLayerDefinitions event) {
		event.registerLayerDefinition(PechModel.LAYER, PechModel::layer);
		event.registerLayerDefinition(FireBatModel.LAYER, FireBatModel::layer);
	}

	/**
	 * HUD overlays. Only the warp vignette is placed relative to a vanilla overlay; the rest go
	 * above all, in the order they are registered here.
	 */
	@SubscribeEvent
	public static void overlays(RegisterGuiOverlaysEvent event) {
		// The warp vignette draws below the vanilla portal overlay and ignores the partial-tick
		// argument.
		event.registerBelow(VanillaGuiOverlay.PORTAL.id(), "warp_vignette",
				(gui, graphics, partial, width, height) -> WarpVignette.render(graphics, width, height));
		event.registerAboveAll("runic_shield", (gui, graphics, partial, width, height) -> ClientRunicShield.render(graphics, width, height));
		event.registerAboveAll("sanity_checker", (gui, graphics, partial, width, height) -> SanityCheckerHud.render(graphics));
		// The wand and hover HUDs receive only the screen height, the sanity checker only the
		// graphics context.
		event.registerAboveAll("wand_vis", (gui, graphics, partial, width, height) -> WandHud.render(graphics, height));
		event.registerAboveAll("hover_fuel", (gui, graphics, partial, width, height) -> HoverControls.render(graphics, height));
		// ClientScanFeedback adds its own overlays through the same event object.
		ClientScanFeedback.register(event);
		// So do the revealed aspects popup and the infusion risk.
		RevealedAspectsPopup.register(event);
		InfusionRiskOverlay.overlays(event);
	}

	/**
	 * Item tints. The ore, candle and leaves item colours mirror the block handlers in
	 * taintColors, so item and block forms show the same colours.
	 */
	@SubscribeEvent
	public static void itemColors(RegisterColorHandlersEvent.Item event) {
		for (int i = 1; i < 7; i++) {
			ShardType shard = ShardType.values()[i - 1];
			event.register((s, tintIndex) -> tintIndex == 0 ? InfusedOreModel.color(shard) : 0xFFFFFF, TCArcane.ore(i).m_5456_(), TCArcane.deepslateOre(i).m_5456_());
		}
		// The levitator has two coloured layers: index 0 gets 0xA000, index 1 gets 0xEECCFF, and
		// any further index is white.
		event.register((stack, index) -> index == 0 ? 0xA000 : index == 1 ? 0xEECCFF : 0xFFFFFF, TCItems.LEVITATOR.get());
		for (int i = 0; i < 16; i++) {
			final int color = i;
			event.register((s, index) -> index == 0 ? TallowCandleBlock.COLORS[color] : 0xFFFFFF, TCItems.candle(i));
		}
		for (ElementalRingType type : ElementalRingType.values())
			event.register((stack, index) -> type.aspect().color(), TCItems.elementalRing(type));
		event.register((stack, index) -> 0x48B518, TCItems.GREATWOOD_LEAVES.get());
		event.register((stack, index) -> 0x8899AA, TCItems.SILVERWOOD_LEAVES.get());
		// Only layer 1 of the phial follows the contents via EssentiaPhialItem.tint(stack); other
		// layers stay white.
		event.register((stack, layer) -> layer == 1 ? ((EssentiaPhialItem) TCItems.ESSENTIA_PHIAL.get()).tint(stack) : 0xFFFFFF, TCItems.ESSENTIA_PHIAL.get());
		event.register((stack, index) -> 0x6D4189, TCItems.TAINT_SOIL.get());
		event.register((stack, index) -> 0x6D4189, TCItems.TAINT_FIBRES.get(), TCItems.TAINT_GRASS.get(), TCItems.TAINT_PLANT.get(), TCItems.TAINT_SPORE_STALK.get(), TCItems.TAINT_SPORE_STALK_MATURE.get());
		// Robe pieces tint layer 0 with the value their own item's m_41121_ gives for the stack.
		// The void robe set below works the same way over a different trio of pieces.
		event.register((stack, layer) -> layer == 0 ? ((RobeArmorItem) stack.m_41720_()).m_41121_(stack) : 0xFFFFFF, TCItems.ROBE_CHEST.get(),
				TCItems.ROBE_LEGS.get(), TCItems.ROBE_BOOTS.get());
		event.register((stack, layer) -> layer == 0 ? ((VoidRobeArmorItem) stack.m_41720_()).m_41121_(stack) : 0xFFFFFF, TCItems.VOID_ROBE_HELMET.get(),
				TCItems.VOID_ROBE_CHEST.get(), TCItems.VOID_ROBE_LEGS.get());
		// Essence crystals, wisp essence and mana beans apply their stack tint to every layer.
		event.register((stack, layer) -> ((EssenceCrystalItem) TCItems.ESSENCE_CRYSTAL.get()).tint(stack), TCItems.ESSENCE_CRYSTAL.get());
		event.register((stack, layer) -> ((WispEssenceItem) TCItems.WISP_ESSENCE.get()).tint(stack), TCItems.WISP_ESSENCE.get());
		event.register((stack, layer) -> ((ManaBeanItem) TCItems.MANA_BEAN.get()).tint(stack), TCItems.MANA_BEAN.get());
		// For research notes and discoveries, layer 1 reads the integer "color" from the stack's
		// tag, or 0x999999 when there is no tag; every other layer is white.
		event.register((stack, layer) -> layer != 1 ? 0xFFFFFF : stack.m_41782_() ? stack.m_41783_().m_128451_("color") : 0x999999,
				TCItems.RESEARCH_NOTES.get(), TCItems.UNKNOWN_RESEARCH_NOTES.get(), TCItems.DISCOVERY.get());
	}
}
