/*
 * Bootstraps the mod at load time: the constructor adds item entries, creative-tab entries,
 * configs, network channels, reload listeners and compat content, many gated on which other mods
 * are present. It then attaches the deferred registers and a common-setup listener to the mod
 * event bus. The setup method does the later wiring into the base mod's provider and rule
 * registries. Entries are added to ITEMS from this class and from compat classes that receive it,
 * and they must be added before the registry event fires. The creative tab reads ITEMS again when
 * it is displayed.
 */
package me.evrimex.thaumacont.omniverse;

import me.evrimex.thaumacont.base.api.crafting.MagicRecipeProviders;
import me.evrimex.thaumacont.base.api.research.ResearchDataContributors;
import me.evrimex.thaumacont.base.api.resources.ExternalResourceConverters;
import me.evrimex.thaumacont.base.api.wands.MagicOperationRules;
import me.evrimex.thaumacont.base.api.wands.WandRechargePolicies;
import me.evrimex.thaumacont.base.api.worldgen.NaturalGenerationRules;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.omniverse.alignment.AlignmentContent;
import me.evrimex.thaumacont.omniverse.alignment.AlignmentDefinitions;
import me.evrimex.thaumacont.omniverse.alignment.AlignmentNetwork;
import me.evrimex.thaumacont.omniverse.client.BrassTubeTextures;
import me.evrimex.thaumacont.omniverse.compat.ApotheosisEnchantments;
import me.evrimex.thaumacont.omniverse.compat.AtmCompat;
import me.evrimex.thaumacont.omniverse.compat.AtmGolemCrops;
import me.evrimex.thaumacont.omniverse.compat.AtmOreGeneration;
import me.evrimex.thaumacont.omniverse.compat.AvaritiaCompat;
import me.evrimex.thaumacont.omniverse.compat.FarmersDelightCompat;
import me.evrimex.thaumacont.omniverse.compat.GolemHazards;
import me.evrimex.thaumacont.omniverse.compat.MekanismToolsCompat;
import me.evrimex.thaumacont.omniverse.compat.TabletVisCharging;
import me.evrimex.thaumacont.omniverse.compat.WarpedGemDrops;
import me.evrimex.thaumacont.omniverse.compat.aspects.AtmDynamicAspects;
import me.evrimex.thaumacont.omniverse.compat.aspects.GregTechAspects;
import me.evrimex.thaumacont.omniverse.compat.aspects.TinkersAspects;
import me.evrimex.thaumacont.omniverse.compat.backpack.BackpackCompat;
import me.evrimex.thaumacont.omniverse.compat.create.AssemblyCrucibleRecipe;
import me.evrimex.thaumacont.omniverse.compat.create.AssemblyInfusionRecipe;
import me.evrimex.thaumacont.omniverse.compat.create.AuraContent;
import me.evrimex.thaumacont.omniverse.compat.create.AuraDrops;
import me.evrimex.thaumacont.omniverse.compat.create.CreateCompat;
import me.evrimex.thaumacont.omniverse.compat.create.CreateDevices;
import me.evrimex.thaumacont.omniverse.compat.create.SequenceAspects;
import me.evrimex.thaumacont.omniverse.compat.draconic.ArcaneModules;
import me.evrimex.thaumacont.omniverse.compat.gregtech.ArcaneGT;
import me.evrimex.thaumacont.omniverse.compat.gregtech.ArcaneMachines;
import me.evrimex.thaumacont.omniverse.compat.nodemap.NodeMapConfig;
import me.evrimex.thaumacont.omniverse.compat.nodemap.NodeMapNetwork;
import me.evrimex.thaumacont.omniverse.compat.nodemap.NodeMapRecords;
import me.evrimex.thaumacont.omniverse.compat.railcraft.ArcaneRail;
import me.evrimex.thaumacont.omniverse.compat.thermal.ThermalContent;
import me.evrimex.thaumacont.omniverse.compat.tinkers.ArcaneMaterials;
import me.evrimex.thaumacont.omniverse.content.ModernAlchemy;
import me.evrimex.thaumacont.omniverse.content.ObeliskCompassItem;
import me.evrimex.thaumacont.omniverse.content.SoulCoreItem;
import me.evrimex.thaumacont.omniverse.content.UniversalClusterItem;
import me.evrimex.thaumacont.omniverse.diagnostic.BookOpeningTrace;
import me.evrimex.thaumacont.omniverse.expansion.AlchemyTables;
import me.evrimex.thaumacont.omniverse.expansion.AncientForest;
import me.evrimex.thaumacont.omniverse.expansion.AncientForestRegistration;
import me.evrimex.thaumacont.omniverse.expansion.ArcaneCrafter;
import me.evrimex.thaumacont.omniverse.recipe.CollaborationRecipes;
import me.evrimex.thaumacont.omniverse.research.CollaborationResearch;
import me.evrimex.thaumacont.omniverse.research.UniversalEnchantments;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(ThaumicOmniverse.MOD_ID)
public final class ThaumicOmniverse
{
    /**
     * Namespace for every registry entry, config file name and provider id built below, such as
     * "thaumacont_omniverse:assembly".
     */
    public static final String MOD_ID = "thaumacont_omniverse";
    /**
     * Shared item register; compat classes get this instance passed in and add their own entries
     * to it, so all of them end up in the tab built from getEntries().
     */
    public static final DeferredRegister<net.minecraft.world.item.Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> THAUMIUM_SHEET = ITEMS.register("thaumium_sheet", () -> new net.minecraft.world.item.Item(new net.minecraft.world.item.Item.Properties()));
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> VOID_SHEET = ITEMS.register("void_sheet", () -> new net.minecraft.world.item.Item(new net.minecraft.world.item.Item.Properties()));
    /**
     * Holds the one creative tab, registered as "collaboration" and attached to the bus after the
     * tab entry is added.
     */
    private static final DeferredRegister<net.minecraft.world.item.CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, MOD_ID);
    public static final RegistryObject<SoulCoreItem> SOUL_CORE = ITEMS.register("soul_core", SoulCoreItem::new);
    public static final RegistryObject<UniversalClusterItem> ORE_CLUSTER=ITEMS.register("ore_cluster",UniversalClusterItem::new);

    public ThaumicOmniverse()
    {
        AlchemyTables.register();
        // Adds a converter under the id thaumacont_omniverse:brass_pipes that hands resources to
        // BrassTubeTextures::append.
        ExternalResourceConverters.register(ResourceLocation.parse(MOD_ID + ":brass_pipes"), BrassTubeTextures::append);
        RevivalFeatures.register();
        // Mod-specific bus; item, tab, recipe and setup listeners go here, while game-wide
        // listeners use MinecraftForge.EVENT_BUS.
        IEventBus bus=FMLJavaModLoadingContext.get().getModEventBus();
        FeatureLootCondition.register(bus);
        net.minecraftforge.fml.ModList mods=net.minecraftforge.fml.ModList.get();

        // 注册神秘锻造材料（Tinkers）
        if(mods.isLoaded("tconstruct")) ArcaneMaterials.register(bus);

        // 注册无尽贪婪兼容内容（Avaritia）
        if(AvaritiaCompat.loaded())
        {
            // Avaritia items go into the shared ITEMS register only when AvaritiaCompat reports
            // the mod as loaded.
            AvaritiaCompat.register(ITEMS);
        }
        // Added whether or not Avaritia is loaded, so missing-mapping events on the game bus still
        // reach AvaritiaCompat when the items above were not registered.
        MinecraftForge.EVENT_BUS.addListener(AvaritiaCompat::missingMappings);

        // COMMON config stored as thaumacont_omniverse-diagnostics.toml; its SPEC is read again by
        // BookOpeningTrace.setup during common setup.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON,BookOpeningTrace.SPEC,MOD_ID+"-diagnostics.toml");
        NodeMapNetwork.register();
        // CLIENT config stored as thaumacont_omniverse-client.toml.
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT,NodeMapConfig.MIGRATING,MOD_ID+"-client.toml");

        // Both compasses are always registered; the only difference is the boolean passed to
        // ObeliskCompassItem, false here and true for primal_compass.
        ITEMS.register("sinister_compass",()->new ObeliskCompassItem(false));
        ITEMS.register("primal_compass",()->new ObeliskCompassItem(true));

        // Items registered only when another mod is present stay out of the registry entirely
        // otherwise, so they also never appear in the tab.
        if(mods.isLoaded("hostilenetworks")) ITEMS.register("outerlands_prediction",()->new net.minecraft.world.item.Item(new net.minecraft.world.item.Item.Properties().m_41497_(net.minecraft.world.item.Rarity.UNCOMMON)));
        if(mods.isLoaded("mysticalagriculture")||mods.isLoaded("productivebees")) ITEMS.register("primordial_fragment",()->new net.minecraft.world.item.Item(new net.minecraft.world.item.Item.Properties().m_41497_(net.minecraft.world.item.Rarity.EPIC)));
        if(mods.isLoaded("farmersdelight")) FarmersDelightCompat.register(ITEMS);
        if(mods.isLoaded("mekanismtools")) MekanismToolsCompat.register(ITEMS,bus);
        if(mods.isLoaded("allthemodium")) AtmCompat.register(ITEMS,bus);
        if(mods.isLoaded("sophisticatedbackpacks")) BackpackCompat.register(ITEMS);
        if(mods.isLoaded("create")) CreateCompat.register(bus);
        if(mods.isLoaded("thermal_expansion")) ThermalContent.register(bus);
        if(mods.isLoaded("quark")) ArcaneCrafter.register(bus);
        AuraContent.register(bus);
        if(mods.isLoaded("draconicevolution")) ArcaneModules.register(bus);
        if(mods.isLoaded("gtceu")) ArcaneGT.register(bus);
        if(mods.isLoaded("railcraft")) ArcaneRail.register(bus);
        if(mods.isLoaded("touhou_little_maid")) MinecraftForge.EVENT_BUS.register(me.evrimex.thaumacont.omniverse.compat.maid.MaidCharging.class);
        ModernAlchemy.register(bus);
        AlignmentContent.register(bus);
        AlignmentNetwork.register();
        // A new AlignmentDefinitions instance is added on every AddReloadListenerEvent, so its
        // data is reloaded along with each data reload.
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.addListener((net.minecraftforge.event.AddReloadListenerEvent event)->event.addListener(new AlignmentDefinitions()));
        AncientForestRegistration.register(bus);

        // Every ITEMS.register call above, including those made inside compat classes, runs before
        // this line, so all entries exist when the item registry event fires.
        ITEMS.register(bus);

        // BackpackAliases::register is on the mod bus and BackpackAliases::missing on the game
        // bus; the two calls subscribe to different events.
        bus.addListener(BackpackAliases::register);
        MinecraftForge.EVENT_BUS.addListener(BackpackAliases::missing);

        TABS.register("collaboration", () -> net.minecraft.world.item.CreativeModeTab.builder()
                .m_257941_(net.minecraft.network.chat.Component.m_237115_("itemGroup.thaumacont_omniverse"))
                .m_257737_(() -> new net.minecraft.world.item.ItemStack(TCItems.THAUMONOMICON.get()))
                .m_257501_((parameters, output) -> {
                    // This runs each time the tab's contents are built, not now, so an entry shows
                    // only if RevivalFeatures.itemEnabled accepts its id at that moment.
                    ITEMS.getEntries().stream()
                            .filter(entry -> RevivalFeatures.itemEnabled(entry.getId().m_135815_()))
                            .forEach(entry -> output.m_246326_(entry.get()));
                    // Items added outside the ITEMS loop need two checks: the mod must be loaded
                    // and the matching RevivalFeatures group must be enabled.
                    if(AvaritiaCompat.loaded()&&RevivalFeatures.Group.AVARITIA.enabled()) output.m_246342_(AvaritiaCompat.wand());
                    if(net.minecraftforge.fml.ModList.get().isLoaded("gtceu")&&RevivalFeatures.Group.GREGTECH.enabled()) ArcaneMachines.displayItems(output);
                }).m_257652_());
        TABS.register(bus);
        CollaborationRecipes.register(bus);
        // Common setup is the last step hooked here; everything in setup runs after the registries
        // above are filled.
        bus.addListener(this::setup);
    }

    private void setup(net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent event)
    {
        // enqueueWork runs the body on the main thread after the parallel setup phase, so the
        // static provider and rule registrations below happen one at a time.
        event.enqueueWork(()->{
            if(net.minecraftforge.fml.ModList.get().isLoaded("create")) SequenceAspects.setup();
            if(net.minecraftforge.fml.ModList.get().isLoaded("gtceu")) GregTechAspects.setup();
            if(net.minecraftforge.fml.ModList.get().isLoaded("tconstruct")) TinkersAspects.setup();
            AtmDynamicAspects.setup();
            BookOpeningTrace.setup();
            // Ore provider with priority 0; it generates only where AtmOreGeneration.applies
            // accepts the value taken from the context.
            NaturalGenerationRules.registerOreProvider(MOD_ID+":atm",0,context->AtmOreGeneration.applies(context.m_159774_()),AtmOreGeneration::generate);
            // Multiplies the incoming node chance by 4 when the biome at a position derived from
            // the chunk and level is ancient, otherwise returns it unchanged; for example 0.05
            // becomes 0.2.
            NaturalGenerationRules.registerNodeChance(MOD_ID+":ancient",0,(context,current)->AncientForest.isAncient(context.level().m_204166_(new net.minecraft.core.BlockPos(context.chunk().m_151390_(),context.level().m_5736_(),context.chunk().m_151393_())))?current.doubleValue()*4.0:current.doubleValue());
            NodeMapRecords.setup();
            if(net.minecraftforge.fml.ModList.get().isLoaded("create")) AuraDrops.setup();

            if(net.minecraftforge.fml.ModList.get().isLoaded("create"))
            {
                // All three Create assembly providers share the id thaumacont_omniverse:assembly
                // and priority 0, and they are registered after CreateDevices.setup.
                CreateDevices.setup();
                MagicRecipeProviders.registerCrucible(MOD_ID+":assembly",0,AssemblyCrucibleRecipe::candidate);
                MagicRecipeProviders.registerInfusion(MOD_ID+":assembly",0,AssemblyInfusionRecipe::find);
                MagicRecipeProviders.registerInfusionCenters(MOD_ID+":assembly",0,AssemblyInfusionRecipe::candidates);
            }

            // Runs in the BEFORE_ADDITIONS phase and replaces the categories, pages and recipes
            // arrays in the same JSON object it returns.
            ResearchDataContributors.register(MOD_ID+":research",0,ResearchDataContributors.Phase.BEFORE_ADDITIONS,source->
            {
                net.minecraftforge.fml.ModList loaded=net.minecraftforge.fml.ModList.get();
                // Each array is filtered through CollaborationResearch.apply with its own catalog
                // name and a predicate that checks whether a mod id is loaded; a missing key gives
                // apply a null array.
                source.add("categories",CollaborationResearch.apply("research_catalog",source.getAsJsonArray("categories"),id->loaded.isLoaded(id)));
                source.add("pages",CollaborationResearch.apply("research_pages",source.getAsJsonArray("pages"),id->loaded.isLoaded(id)));
                source.add("recipes",CollaborationResearch.apply("research_page_recipes",source.getAsJsonArray("recipes"),id->loaded.isLoaded(id)));
                return source;
            });
            ResearchDataContributors.register(MOD_ID+":enchantments",0,ResearchDataContributors.Phase.AFTER_ADDITIONS,UniversalEnchantments::research);

            // Priority 100 rule: a wand that FeatureItemGates reports disabled gets deny(null),
            // and every other wand gets pass so later rules still decide.
            MagicOperationRules.register(MOD_ID+":feature_gates",100,context->FeatureItemGates.disabled(context.wand())?MagicOperationRules.Verdict.deny(null):MagicOperationRules.Verdict.pass());
            // The same FeatureItemGates check, under the same id, also vetoes recharging, so a
            // disabled wand can neither operate nor recharge.
            WandRechargePolicies.registerVeto(ResourceLocation.parse(MOD_ID+":feature_gates"),FeatureItemGates::disabled);

            GolemHazards.setup();
            AtmGolemCrops.setup();
            TabletVisCharging.setup();
            if(AvaritiaCompat.loaded()) AvaritiaCompat.setup();
            // Apotheosis is checked separately for each of its two setups; both run only when that
            // mod is loaded.
            if(net.minecraftforge.fml.ModList.get().isLoaded("apotheosis")) ApotheosisEnchantments.setup();
            if(net.minecraftforge.fml.ModList.get().isLoaded("apotheosis")) WarpedGemDrops.setup();
            if(net.minecraftforge.fml.ModList.get().isLoaded("sophisticatedbackpacks")) BackpackCompat.setup();

        });
    }
}
