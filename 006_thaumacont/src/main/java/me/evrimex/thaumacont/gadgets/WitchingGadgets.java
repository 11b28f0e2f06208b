/*
 * Mod entry point that wires up every gadget subsystem when the mod is constructed: feature
 * registration, deferred registers bound to the mod event bus, config specs, game-bus handler
 * classes and research enablement rules. Work that needs later load stages is deferred.
 * Metallurgy.register waits for NewRegistryEvent, and two common-setup listeners pass their work
 * to enqueueWork, which runs it on the main thread after the event. The first of these hooks the
 * gadgets into the base mod's APIs, each hook under an id string with a numeric argument.
 */
package me.evrimex.thaumacont.gadgets;

import me.evrimex.thaumacont.base.api.aspects.ItemAspectProviders;
import me.evrimex.thaumacont.base.api.crafting.InfusionLifecycle;
import me.evrimex.thaumacont.base.api.data.StartupDefinitionSources;
import me.evrimex.thaumacont.base.api.equipment.BootsBehaviorProviders;
import me.evrimex.thaumacont.base.api.research.ResearchCategories;
import me.evrimex.thaumacont.base.api.research.ResearchPresentation;
import me.evrimex.thaumacont.base.api.worldgen.NaturalGenerationRules;
import me.evrimex.thaumacont.base.api.worldgen.VillageAdditions;
import me.evrimex.thaumacont.base.config.TCConfig;
import me.evrimex.thaumacont.base.content.TravellerBootsItem;

import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.NewRegistryEvent;

@Mod("thaumacont_gadgets")
public class WitchingGadgets {
    public WitchingGadgets() {
        RevivalFeatures.register();
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        // The custom ingredient serializer is registered under TagOrItemIngredient.ID so recipe
        // data can refer to that ingredient type.
        CraftingHelper.register(TagOrItemIngredient.ID, TagOrItemIngredient.SERIALIZER);
        // Multipart support is registered only when cb_multipart is loaded; without it this step
        // is skipped entirely.
        if (ModList.get().isLoaded("cb_multipart")) MultipartCompat.register(bus);
        WGWorldgen.PIECES.register(bus);
        VillageAdditions.register(WGWorldgen::village);
        SmelteryCompat.register();
        WallMirror.register();
        PrimordialContent.register();
        BlastFurnace.init();
        StartupDefinitionSources.includeInFingerprint("thaumacont_gadgets:cluster_metals", ClusterMetals::fingerprint);
        // Metallurgy.register runs only once NewRegistryEvent fires, while Metallurgy.init below
        // runs immediately during construction.
        bus.addListener((NewRegistryEvent e) -> Metallurgy.register());
        Terraformer.register();
        Metallurgy.init();
        // The COMMON config is registered here, and the CLIENT config at the end of the
        // constructor.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, WGConfig.SERVER);
        WGMagic.ENCHANTMENTS.register(bus); WGMagic.EFFECTS.register(bus);
        Content.ITEMS.register(bus); Content.BLOCKS.register(bus); Content.TILES.register(bus);
        Content.MENUS.register(bus); Content.RECIPES.register(bus); Content.SERIALIZERS.register(bus);
        Content.TABS.register(bus); Content.ENTITIES.register(bus);
        bus.addListener((FMLCommonSetupEvent e) -> e.enqueueWork(() -> {
            InfusionLifecycle.observeCompleted("thaumacont_gadgets:spent_pearls", 0, PrimordialEvents::infusionCompleted);
            ResearchPresentation.registerSearch("thaumacont_gadgets:legacy_search", 0,
                    () -> true, (category, node) -> !WGConfig.LIMIT_BOOK_SEARCH.get() || node.research().category().equals(category));
            // Both soil rules share allowedGround; the ring rule passes true and the hilltop rule
            // passes false as its second argument.
            NaturalGenerationRules.registerSoil("thaumacont_gadgets:ring", 0,
                    "thaumacontinuum:eldritch_ring", s -> WGConfig.allowedGround(s, true));
            NaturalGenerationRules.registerSoil("thaumacont_gadgets:hilltop", 0,
                    "thaumacontinuum:hilltop_stones", s -> WGConfig.allowedGround(s, false));
            PrimordialEvents.setupProtection();
            ItemAspectProviders.registerRuleTransform("thaumacont_gadgets:tags", 0, j -> {
                TagAspectExpansion.expand(j); return j;
            });
            // Only for stacks whose item is PrimordialGear.Armor. The provider returns 0.03 while
            // hovering and 0.05 otherwise, but only when the wearer is not flying, is moving
            // forward and is off the ground. In any other case it returns current unchanged, e.g.
            // a grounded player keeps the incoming value.
            BootsBehaviorProviders.registerMovementProvider("thaumacont_gadgets:primordial", 100,
                    s -> s.m_41720_() instanceof PrimordialGear.Armor,
                    (context, current) -> !context.flying() && context.forward() && !context.grounded()
                            ? (context.hovering() ? 0.03F : 0.05F) : current);
            // Traveller boots are accepted for repair only when BOOTS_REPAIR is enabled and the
            // material is Items.f_42454_; every other case yields REJECT.
            BootsBehaviorProviders.registerRepairPolicy("thaumacont_gadgets:traveller", 100,
                    s -> s.m_41720_() instanceof TravellerBootsItem, (boots, material) ->
                            WGConfig.BOOTS_REPAIR.get() && material.m_150930_(Items.f_42454_)
                                    ? BootsBehaviorProviders.RepairDecision.ACCEPT
                                    : BootsBehaviorProviders.RepairDecision.REJECT);
        }));
        bus.addListener(WGData::gather);
        // A second, separate common-setup listener queues the dispenser setup for capsules.
        bus.addListener((FMLCommonSetupEvent e) -> e.enqueueWork(CrystalCapsule::initDispenser));
        // These classes are registered as classes rather than instances, so their handlers on the
        // game event bus must be static methods.
        MinecraftForge.EVENT_BUS.register(BagEvents.class);
        MinecraftForge.EVENT_BUS.register(WGAccessories.class);
        MinecraftForge.EVENT_BUS.register(WGMagic.class);
        MinecraftForge.EVENT_BUS.register(WGLoadedChunks.class);
        // CLOAK_RAVEN is enabled only while twilightforest is loaded, and MIRRORPUMP only while
        // the shared allowMirrors setting is on.
        ResearchCategories.registerEnablement("thaumacont_gadgets:CLOAK_RAVEN",
                () -> ModList.get().isLoaded("twilightforest"));
        ResearchCategories.registerEnablement("thaumacont_gadgets:MIRRORPUMP",
                () -> TCConfig.SERVER.allowMirrors.get());
        WGAccessories.registerCrafting();
        WGNetwork.init();
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, WGConfig.CLIENT);
    }
}
