/*
 * Serves as the mod entry point, and its constructor wires everything onto the mod event bus.
 * Deferred registers and content classes are registered directly. Attribute sets are supplied per
 * entity type through EntityAttributeCreationEvent. Research enablement predicates and the dye,
 * gem and bracelet setup run as enqueued work during common setup, after registration. A
 * load-complete check stops startup unless TinkererConfig.KAMI is true.
 */
package me.evrimex.thaumacont.concilium;

import java.util.List;

import me.evrimex.thaumacont.base.api.research.ResearchCategories;
import me.evrimex.thaumacont.tinkerer.TinkererConfig;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegistryObject;

@Mod("thaumacont_concilium")
public final class ThaumicConcilium {
   public static final String ID = "thaumacont_concilium";

   public ThaumicConcilium() {
      WitcheryBridge.registerData();
      // Registers the custom ingredient under FocusPatternIngredient.ID so recipe files can refer
      // to it.
      CraftingHelper.register(FocusPatternIngredient.ID, FocusPatternIngredient.SERIALIZER);
      IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
      // Runs only after all loading completes and throws, stopping the game, when
      // TinkererConfig.KAMI is false.
      bus.addListener((FMLLoadCompleteEvent event) -> event.enqueueWork(() -> {
         if (!(Boolean)TinkererConfig.KAMI.get()) {
            throw new IllegalStateException("Thaumic Concilium requires Thaumic Tinkerer's KAMI module (enableKami=true), as in the original 1.1.1 progression.");
         }
      }));
      ConciliumWorldgen.register(bus);
      // enqueueWork defers these calls to the main thread; each registerEnablement ties a research
      // key to a boolean supplier.
      bus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(() -> {
         PontifexDyeing.setup();
         Polishment.setup();
         ConciliumDyesIntegration.setup();
         ConciliumResearchPrerequisites.setup();
         ResearchCategories.registerEnablement("thaumacont_concilium:TCWITCHERY", WitcheryBridge::available);
         ResearchCategories.registerEnablement("thaumacont_concilium:TCWITCHERYBM", WitcheryBridge::alchemistAvailable);
         ResearchCategories.registerEnablement("thaumacont_concilium:TCDYES", ConciliumDyesIntegration::available);
         // These suppliers query ModList each time they are evaluated rather than caching a
         // result.
         ResearchCategories.registerEnablement(
            "thaumacont_concilium:TCBOTANIA", () -> ModList.get().isLoaded("botania")
         );
         ResearchCategories.registerEnablement(
            "thaumacont_concilium:TCAUTOMAGY", () -> ModList.get().isLoaded("thaumacont_automagy")
         );
         ResearchCategories.registerEnablement(
            "thaumacont_concilium:MATERIALPEELER", CrimsonContent::available
         );
      }));
      CrimsonContent.register(bus);
      ConciliumGems.init();
      ConciliumGolems.register(bus);
      RemainingMobs.register(bus);
      bus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(ConciliumGems::setup));
      bus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(CastingBracelet::setup));
      // Each living entity type in ConciliumEntities gets its attribute set from one such
      // listener, built by calling m_22265_ on the class's attributes() builder.
      bus.addListener((EntityAttributeCreationEvent event) -> event.put((EntityType)ConciliumEntities.RED_MIND.get(), RedPoweredMind.attributes().m_22265_()));
      bus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(() -> {
         ResearchCategories.registerEnablement("thaumacont_concilium:REDPOWEREDMIND", RedPoweredMindBlock::available);

         // Both research keys share the thaumacont_horizons check.
         for(String research : List.of("TCHORIZONS", "BRAINLITTERING")) {
            ResearchCategories.registerEnablement(
               "thaumacont_concilium:" + research, () -> ModList.get().isLoaded("thaumacont_horizons")
            );
         }
      }));
      bus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(
            () -> ResearchCategories.registerEnablement(
               "thaumacont_concilium:DRAINAGESYRINGE", DrainageSyringe::available
            )
      ));
      bus.addListener((EntityAttributeCreationEvent event) -> event.put((EntityType)ConciliumEntities.PROTOLIMB.get(), Protolimb.attributes().m_22265_()));
      bus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(() -> {
         // These keys need both thaumacont_tainted and thaumacont_horizons loaded.
         for(String research : List.of("PROTOBODY", "SOLIDVOID")) {
            ResearchCategories.registerEnablement(
               "thaumacont_concilium:" + research,
               () -> ModList.get().isLoaded("thaumacont_tainted") && ModList.get().isLoaded("thaumacont_horizons")
            );
         }
      }));
      bus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(
            () -> ResearchCategories.registerEnablement(
               "thaumacont_concilium:FLESHCRUCIBLE",
               () -> ModList.get().isLoaded("thaumacont_tainted")
            )
      ));
      bus.addListener((EntityAttributeCreationEvent event) -> event.put(
            (EntityType)ConciliumEntities.QUICKSILVER_ELEMENTAL.get(), QuicksilverElemental.attributes().m_22265_()
         )
      );
      bus.addListener((EntityAttributeCreationEvent event) -> event.put(
            (EntityType)ConciliumEntities.SMART_TAINT_SPIDER.get(), SmartTaintSpider.attributes().m_22265_()
         )
      );
      bus.addListener((EntityAttributeCreationEvent event) -> event.put(
            (EntityType)ConciliumEntities.BRIGHTEST.get(), BrightestOne.attributes().m_22265_()
         )
      );
      // Deferred registers must be attached during construction so their entries exist before
      // setup events fire.
      ConciliumBlocks.register(bus);
      ConciliumItems.ITEMS.register(bus);
      ConciliumItems.TABS.register(bus);
      ConciliumEntities.TYPES.register(bus);
      ConciliumSounds.SOUNDS.register(bus);
      // Touching these registry objects forces their classes to initialise
      RegistryObject<MenuType<AstralMonitorMenu>> monitorMenu = AstralMonitorMenu.TYPE;
      RegistryObject<MenuType<LithographerMenu>> lithographerMenu = LithographerMenu.TYPE;
      // These init hooks run at construction, before any setup event.
      Lithography.init();
      RuneFlow.init();
      EtherealState.init();
      ManipulatorScroll.init();
      ShardSelection.init();
      // ThaumaturgeMenu.TYPE resolves only once this register has been attached and registration
      // has run.
      ThaumaturgeMenu.MENUS.register(bus);
      ConciliumSpawns.CODECS.register(bus);
      // Spawn placements come from a separate bus event handled by ConciliumSpawns::placements.
      bus.addListener(ConciliumSpawns::placements);
      bus.addListener((EntityAttributeCreationEvent event) -> event.put((EntityType)ConciliumEntities.NETHER_EXPLORER.get(), NetherExplorer.attributes().m_22265_()));
      // ConciliumMobConfig.SPEC is a COMMON config, loaded on both client and server.
      ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ConciliumMobConfig.SPEC);
      bus.addListener((EntityAttributeCreationEvent event) -> event.put((EntityType)ConciliumEntities.MAD_THAUMATURGE.get(), MadThaumaturge.attributes().m_22265_()));
      bus.addListener((EntityAttributeCreationEvent event) -> event.put((EntityType)ConciliumEntities.THAUMATURGE.get(), Thaumaturge.attributes().m_22265_()));
      NetherMembraneRecipe.SERIALIZERS.register(bus);
      // Reading PolishmentRecipe.TYPE forces that class to initialise, as with the menu fields
      // above.
      RegistryObject<RecipeType<PolishmentRecipe>> polishment = PolishmentRecipe.TYPE;
      // Rift recipe types and serializers use two separate deferred registers, and both must be
      // attached.
      ChainedRiftRecipe.TYPES.register(bus);
      ChainedRiftRecipe.SERIALIZERS.register(bus);
   }
}
