/*
 * Serves as the mod's entry point: Forge builds one instance of this class at load time, and the
 * constructor does all setup in one straight pass, keeping no state of its own beyond two static
 * constants. It first runs two migration steps. It then hands the mod event bus to a long series
 * of static register methods and adds two condition serializers for datapack JSON. Last, it
 * attaches static method references as listeners, some to the mod bus and most to the game-wide
 * Forge bus. Once the constructor returns, nothing in this class runs again, so all later
 * behaviour comes from what was registered here.
 */
package me.evrimex.thaumacont.base;

import com.mojang.logging.LogUtils;

import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.aspect.entity.EntityAspects;
import me.evrimex.thaumacont.base.aspect.item.BlockAspects;
import me.evrimex.thaumacont.base.aspect.item.BlockScanTargets;
import me.evrimex.thaumacont.base.aspect.item.ItemAspects;
import me.evrimex.thaumacont.base.aspect.item.ItemStackAspects;
import me.evrimex.thaumacont.base.aspect.item.LegacyItemMappings;
import me.evrimex.thaumacont.base.aspect.item.PotionAspects;
import me.evrimex.thaumacont.base.aspect.item.VanillaStackAspects;
import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspects;
import me.evrimex.thaumacont.base.config.TCConfig;
import me.evrimex.thaumacont.base.content.AlumentumItem;
import me.evrimex.thaumacont.base.content.ChampionMobs;
import me.evrimex.thaumacont.base.content.ChunkRegeneration;
import me.evrimex.thaumacont.base.content.CrimsonBanner;
import me.evrimex.thaumacont.base.content.EerieSpawning;
import me.evrimex.thaumacont.base.content.EldritchMazeRuntime;
import me.evrimex.thaumacont.base.content.EldritchPortalTravel;
import me.evrimex.thaumacont.base.content.EldritchRingStructure;
import me.evrimex.thaumacont.base.content.EldritchSurfaceGeneration;
import me.evrimex.thaumacont.base.content.ElementalMiningLoot;
import me.evrimex.thaumacont.base.content.FireBatSpawning;
import me.evrimex.thaumacont.base.content.FluxSpills;
import me.evrimex.thaumacont.base.content.FocusKeyValidation;
import me.evrimex.thaumacont.base.content.GolemFishingLoot;
import me.evrimex.thaumacont.base.content.InventoryLoot;
import me.evrimex.thaumacont.base.content.LegacyChestTables;
import me.evrimex.thaumacont.base.content.LegacyContainerLoot;
import me.evrimex.thaumacont.base.content.LegacyLootTemplates;
import me.evrimex.thaumacont.base.content.LegacyOreCount;
import me.evrimex.thaumacont.base.content.LegacyVillageStructures;
import me.evrimex.thaumacont.base.content.MagicalWood;
import me.evrimex.thaumacont.base.content.ManaPodCount;
import me.evrimex.thaumacont.base.content.ModernLoot;
import me.evrimex.thaumacont.base.content.NaturalAuraQueue;
import me.evrimex.thaumacont.base.content.NaturalBiomePlacement;
import me.evrimex.thaumacont.base.content.PechSpawning;
import me.evrimex.thaumacont.base.content.PechTrades;
import me.evrimex.thaumacont.base.content.PortableBlockAvailable;
import me.evrimex.thaumacont.base.content.PortableBlockLoot;
import me.evrimex.thaumacont.base.content.SurfaceRuinStructure;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCAttributes;
import me.evrimex.thaumacont.base.content.TCCleansing;
import me.evrimex.thaumacont.base.content.TCCreativeTabs;
import me.evrimex.thaumacont.base.content.TCEffects;
import me.evrimex.thaumacont.base.content.TCEldritch;
import me.evrimex.thaumacont.base.content.TCEnchantments;
import me.evrimex.thaumacont.base.content.TCEntities;
import me.evrimex.thaumacont.base.content.TCFluids;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.TCSounds;
import me.evrimex.thaumacont.base.content.TCTables;
import me.evrimex.thaumacont.base.content.TCVillagers;
import me.evrimex.thaumacont.base.content.TCWorldFeatures;
import me.evrimex.thaumacont.base.content.TaintacleSpawning;
import me.evrimex.thaumacont.base.content.TempleAura;
import me.evrimex.thaumacont.base.content.TempleAuraMigration;
import me.evrimex.thaumacont.base.content.TravelingTrunkFollowers;
import me.evrimex.thaumacont.base.content.VillageWorkstations;
import me.evrimex.thaumacont.base.content.VillagerTradeData;
import me.evrimex.thaumacont.base.content.WardedBlocksBreakable;
import me.evrimex.thaumacont.base.content.WarpEventCatalog;
import me.evrimex.thaumacont.base.data.AddonDefinitionValidation;
import me.evrimex.thaumacont.base.data.TCDataGeneration;
import me.evrimex.thaumacont.base.debug.ResearchTableEnvironmentChecks;
import me.evrimex.thaumacont.base.debug.ScanSessionDebugCommands;
import me.evrimex.thaumacont.base.debug.TCDebugCommands;
import me.evrimex.thaumacont.base.debug.ThaumometerDebugCommands;
import me.evrimex.thaumacont.base.migration.InstanceNamespaces;
import me.evrimex.thaumacont.base.migration.LegacyModLookups;
import me.evrimex.thaumacont.base.migration.LegacySignPosts;
import me.evrimex.thaumacont.base.network.AddonDefinitionsPacket;
import me.evrimex.thaumacont.base.network.TCNetwork;
import me.evrimex.thaumacont.base.research.BookConfigCondition;
import me.evrimex.thaumacont.base.research.BookFeatureCondition;
import me.evrimex.thaumacont.base.research.KnowledgeSync;
import me.evrimex.thaumacont.base.research.ResearchBookSessions;
import me.evrimex.thaumacont.base.research.ResearchCatalogs;
import me.evrimex.thaumacont.base.research.ResearchTableAccess;
import me.evrimex.thaumacont.base.research.ThaumometerLens;
import me.evrimex.thaumacont.base.research.ThaumometerUse;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * Forge finds this class through the annotation and matches the id against the mod id declared in
 * the mod's metadata file, so the two must stay equal.
 */
@Mod(ThaumaContinuum.MOD_ID)
public class ThaumaContinuum {
    /**
     * A single namespace string that other classes can reference instead of repeating the literal;
     * changing it changes any id built from it.
     */
    public static final String MOD_ID = "thaumacontinuum";
    /**
     * LogUtils.getLogger() names the logger after the calling class, so log lines from anywhere
     * that uses this field appear under ThaumaContinuum.
     */
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Forge passes in the loading context, which supplies both the mod event bus and the target
     * for config registration; it is used only inside this constructor and is not stored.
     */
    public ThaumaContinuum(FMLJavaModLoadingContext context) {
        // These two calls come before any bus or registry work, so they have finished before the
        // first register call below starts; ModList.get() is already filled in when mods are
        // constructed, so the installed mods can be inspected here.
        LegacyModLookups.install(ModList.get());
        // Receives the resolved game directory path and runs synchronously; anything it throws
        // escapes the constructor and stops this mod from loading.
        InstanceNamespaces.migrate(FMLPaths.GAMEDIR.get());

        // The mod bus carries lifecycle and registry events for this mod only, while
        // MinecraftForge.EVENT_BUS, used further down, carries game-wide events.
        IEventBus modBus = context.getModEventBus();
        // addListener takes the event type from the parameter type of the referenced method and
        // uses default priority, so each such line subscribes to whatever event that method
        // accepts.
        MinecraftForge.EVENT_BUS.addListener(LegacySignPosts::remapMissingItems);

        TCAspects.register(modBus);
        // Unlike its neighbours, this register call receives no bus, so its work happens right now
        // during construction rather than through a later event.
        VanillaStackAspects.register();
        TCAttributes.register(modBus);

        // Every call in this group receives the same mod bus; keeping their order keeps the order
        // in which whatever each attaches to that bus is added.
        TCItems.register(modBus);
        ElementalMiningLoot.register(modBus);
        LegacyOreCount.register(modBus);
        ManaPodCount.register(modBus);
        PortableBlockLoot.register(modBus);
        WardedBlocksBreakable.register(modBus);
        LegacyContainerLoot.register(modBus);
        ModernLoot.register(modBus);
        CrimsonBanner.register(modBus);
        SurfaceRuinStructure.register(modBus);
        InventoryLoot.register(modBus);
        PortableBlockAvailable.register(modBus);
        TCEffects.register(modBus);
        TCEnchantments.register(modBus);
        TCEntities.register(modBus);

        TCVillagers.register(modBus);
        // Listeners added to the game bus receive only events posted there, so villager setup is
        // split between the mod-bus call above and these three game-bus handlers.
        MinecraftForge.EVENT_BUS.addListener(VillagerTradeData::addReloadListener);
        MinecraftForge.EVENT_BUS.<VillagerTradesEvent>addListener(VillagerTradeData::trades);
        MinecraftForge.EVENT_BUS.addListener(VillageWorkstations::tick);
        LegacyVillageStructures.register(modBus);
        EldritchRingStructure.register(modBus);

        TCCreativeTabs.register(modBus);
        TCTables.register(modBus);
        TCArcane.register(modBus);

        MagicalWood.register(modBus);
        // MagicalWood is wired twice, once through the mod bus and once with a separate game-bus
        // handler; each line is its own subscription, and removing one leaves the other in place.
        MinecraftForge.EVENT_BUS.addListener(MagicalWood::strip);

        TCEldritch.register(modBus);
        ChampionMobs.register(modBus);
        TCWorldFeatures.register(modBus);

        NaturalBiomePlacement.register(modBus);
        // NaturalBiomePlacement follows the same split, with its mod-bus registration and its
        // game-bus handler added as two separate calls.
        MinecraftForge.EVENT_BUS.addListener(NaturalBiomePlacement::starting);

        TCFluids.register(modBus);
        TCCleansing.register(modBus);
        TCSounds.register(modBus);

        // Config registration takes the whole loading context rather than only the bus.
        TCConfig.register(context);

        // Register the book condition serializers before any datapack
        // reload runs.
        CraftingHelper.register(new BookConfigCondition.Serializer());
        CraftingHelper.register(new BookFeatureCondition.Serializer());
        // Takes no bus, so it runs immediately, after both book condition serializers are already
        // registered.
        ResearchTableAccess.register();
        // Any mod-bus event these handlers accept is delivered by Forge only after this
        // constructor has returned, so they run after every registration made above.
        modBus.addListener(TCDataGeneration::gather);
        modBus.addListener(TCNetwork::setup);
        modBus.addListener(FocusKeyValidation::setup);
        modBus.addListener(AddonDefinitionValidation::setup);
        // Runs immediately, unlike the listener lines around it, so whatever it builds already
        // exists before any handler added in this constructor is called.
        WarpEventCatalog.initialize();
        MinecraftForge.EVENT_BUS.addListener(AddonDefinitionsPacket::sync);
        modBus.addListener(AlumentumItem::setup);
        MinecraftForge.EVENT_BUS.addListener(TCDebugCommands::register);
        MinecraftForge.EVENT_BUS.addListener(FluxSpills::tick);
        // Several classes register more than one handler; each reference is a separate
        // subscription, so deleting one line drops only that event while the class's other
        // handlers keep running.
        MinecraftForge.EVENT_BUS.addListener(ResearchTableEnvironmentChecks::tick);
        MinecraftForge.EVENT_BUS.addListener(ResearchTableEnvironmentChecks::stopping);
        MinecraftForge.EVENT_BUS.addListener(ScanSessionDebugCommands::tick);
        MinecraftForge.EVENT_BUS.addListener(ScanSessionDebugCommands::stopping);
        MinecraftForge.EVENT_BUS.addListener(ScanSessionDebugCommands::stopped);
        // KnowledgeSync takes six subscriptions; if two of its methods accepted the same event
        // type, both would be called for that event.
        MinecraftForge.EVENT_BUS.addListener(KnowledgeSync::login);
        MinecraftForge.EVENT_BUS.addListener(KnowledgeSync::respawn);
        MinecraftForge.EVENT_BUS.addListener(KnowledgeSync::dimension);
        MinecraftForge.EVENT_BUS.addListener(KnowledgeSync::logout);
        MinecraftForge.EVENT_BUS.addListener(KnowledgeSync::tick);
        MinecraftForge.EVENT_BUS.addListener(KnowledgeSync::stopped);
        MinecraftForge.EVENT_BUS.addListener(ResearchBookSessions::tick);
        MinecraftForge.EVENT_BUS.addListener(ResearchBookSessions::logout);
        MinecraftForge.EVENT_BUS.addListener(ResearchBookSessions::respawn);
        MinecraftForge.EVENT_BUS.addListener(ResearchBookSessions::dimension);
        MinecraftForge.EVENT_BUS.addListener(ResearchBookSessions::death);
        MinecraftForge.EVENT_BUS.addListener(ResearchBookSessions::stopped);
        MinecraftForge.EVENT_BUS.addListener(ThaumometerUse::endTick);
        MinecraftForge.EVENT_BUS.addListener(ThaumometerUse::logout);
        MinecraftForge.EVENT_BUS.addListener(ThaumometerUse::stopped);
        MinecraftForge.EVENT_BUS.addListener(ThaumometerLens::tick);
        MinecraftForge.EVENT_BUS.addListener(ThaumometerLens::logout);
        MinecraftForge.EVENT_BUS.addListener(ThaumometerLens::stopped);
        MinecraftForge.EVENT_BUS.addListener(ThaumometerDebugCommands::tick);
        MinecraftForge.EVENT_BUS.addListener(ThaumometerDebugCommands::stopping);
        MinecraftForge.EVENT_BUS.addListener(ThaumometerDebugCommands::stopped);
        // For one event type at the same priority, the bus calls listeners in the order they were
        // added, so the sequence of these reload registrations is also the order in which their
        // handlers run.
        MinecraftForge.EVENT_BUS.addListener(EntityAspects::addReloadListener);
        MinecraftForge.EVENT_BUS.addListener(EntityAspects::stopped);
        MinecraftForge.EVENT_BUS.addListener(ItemAspects::addReloadListener);
        MinecraftForge.EVENT_BUS.addListener(ItemAspects::stopped);
        MinecraftForge.EVENT_BUS.addListener(RecipeAspects::addReloadListener);
        MinecraftForge.EVENT_BUS.addListener(RecipeAspects::stopped);
        MinecraftForge.EVENT_BUS.addListener(LegacyItemMappings::addReloadListener);
        MinecraftForge.EVENT_BUS.addListener(LegacyItemMappings::stopped);
        MinecraftForge.EVENT_BUS.addListener(PechTrades::reload);
        MinecraftForge.EVENT_BUS.addListener(GolemFishingLoot::reload);
        MinecraftForge.EVENT_BUS.addListener(TravelingTrunkFollowers::dimension);
        MinecraftForge.EVENT_BUS.addListener(TravelingTrunkFollowers::login);
        MinecraftForge.EVENT_BUS.addListener(TravelingTrunkFollowers::respawn);
        MinecraftForge.EVENT_BUS.addListener(TravelingTrunkFollowers::stopped);
        // If these four methods accept the same event type, they run in the order listed here, and
        // each sees the event after the earlier handlers in this sequence have handled it.
        MinecraftForge.EVENT_BUS.addListener(EerieSpawning::potentialSpawns);
        MinecraftForge.EVENT_BUS.addListener(FireBatSpawning::potentialSpawns);
        MinecraftForge.EVENT_BUS.addListener(PechSpawning::potentialSpawns);
        MinecraftForge.EVENT_BUS.addListener(TaintacleSpawning::potentialSpawns);
        MinecraftForge.EVENT_BUS.addListener(EldritchMazeRuntime::tick);
        MinecraftForge.EVENT_BUS.addListener(EldritchMazeRuntime::stopped);
        MinecraftForge.EVENT_BUS.addListener(EldritchPortalTravel::stopped);
        MinecraftForge.EVENT_BUS.addListener(TempleAuraMigration::tick);
        MinecraftForge.EVENT_BUS.addListener(TempleAuraMigration::stopped);
        MinecraftForge.EVENT_BUS.addListener(TempleAura::chunkLoaded);
        MinecraftForge.EVENT_BUS.addListener(TempleAura::tick);
        MinecraftForge.EVENT_BUS.addListener(TempleAura::stopping);
        MinecraftForge.EVENT_BUS.addListener(TempleAura::stopped);
        // ChunkRegeneration subscribes to five events; all five are added here together, so none
        // of them is attached before the others.
        MinecraftForge.EVENT_BUS.addListener(ChunkRegeneration::load);
        MinecraftForge.EVENT_BUS.addListener(ChunkRegeneration::save);
        MinecraftForge.EVENT_BUS.addListener(ChunkRegeneration::tick);
        MinecraftForge.EVENT_BUS.addListener(ChunkRegeneration::stopping);
        MinecraftForge.EVENT_BUS.addListener(ChunkRegeneration::stopped);
        MinecraftForge.EVENT_BUS.addListener(NaturalAuraQueue::tick);
        MinecraftForge.EVENT_BUS.addListener(NaturalAuraQueue::stopping);
        MinecraftForge.EVENT_BUS.addListener(NaturalAuraQueue::stopped);
        MinecraftForge.EVENT_BUS.addListener(EldritchSurfaceGeneration::tick);
        MinecraftForge.EVENT_BUS.addListener(EldritchSurfaceGeneration::stopping);
        MinecraftForge.EVENT_BUS.addListener(EldritchSurfaceGeneration::stopped);
        MinecraftForge.EVENT_BUS.addListener(LegacyChestTables::addReloadListener);
        MinecraftForge.EVENT_BUS.addListener(LegacyChestTables::stopped);
        MinecraftForge.EVENT_BUS.addListener(LegacyLootTemplates::stopped);

        // The remaining aspect and catalog handlers go on the game bus in the same way as the
        // group above.
        MinecraftForge.EVENT_BUS.addListener(ItemStackAspects::addReloadListener);
        MinecraftForge.EVENT_BUS.addListener(ItemStackAspects::stopped);
        MinecraftForge.EVENT_BUS.addListener(PotionAspects::addReloadListener);
        MinecraftForge.EVENT_BUS.addListener(PotionAspects::stopped);
        // BlockScanTargets' reload handler is added before BlockAspects' handler, but its second
        // handler is added only after BlockAspects' second one, so for each shared event type the
        // two classes run in opposite order.
        MinecraftForge.EVENT_BUS.addListener(BlockScanTargets::addReloadListener);
        MinecraftForge.EVENT_BUS.addListener(BlockAspects::addReloadListener);
        MinecraftForge.EVENT_BUS.addListener(BlockAspects::stopped);
        MinecraftForge.EVENT_BUS.addListener(BlockScanTargets::stopped);
        MinecraftForge.EVENT_BUS.addListener(ResearchCatalogs::addReloadListener);
        MinecraftForge.EVENT_BUS.addListener(ResearchCatalogs::stopped);
        // Logged as the constructor's last statement, so seeing this line in the log shows that
        // every registration above ran without throwing.
        LOGGER.info("Thauma Continuum initialized (original resource baseline 4.2.3.5)");
    }
}
