/*
 * Builds the whole mod in its constructor: it registers the feature, recipe, resource-converter
 * and content registries on the mod event bus, adds optional content for whichever other mods are
 * loaded, and defines one creative tab whose items are filtered by feature state. Every compat
 * block that adds to LegacyContent.ITEMS runs before that register is attached to the bus, so new
 * entries belong above that call. The remaining hooks are queued for common setup: the research
 * data rewrite, the wand gates and the celestial scanner hint, plus the Pam's and Immersive
 * Engineering setup steps.
 */
package me.evrimex.thaumacont.futures;

import java.util.List;
import java.util.Optional;

import me.evrimex.thaumacont.base.api.research.ResearchDataContributors;
import me.evrimex.thaumacont.base.api.research.ScannerViews;
import me.evrimex.thaumacont.base.api.resources.ExternalResourceConverters;
import me.evrimex.thaumacont.base.api.wands.MagicOperationRules;
import me.evrimex.thaumacont.base.api.wands.WandRechargePolicies;
import me.evrimex.thaumacont.base.network.LensPacket;
import me.evrimex.thaumacont.futures.autocaster.Autocasters;
import me.evrimex.thaumacont.futures.compat.BotaniaCompat;
import me.evrimex.thaumacont.futures.compat.EvilCraftCompat;
import me.evrimex.thaumacont.futures.compat.ImmersiveEngineeringCompat;
import me.evrimex.thaumacont.futures.compat.IndustrialForegoingCompat;
import me.evrimex.thaumacont.futures.compat.PamsCompat;
import me.evrimex.thaumacont.futures.compat.TinkersCompat;
import me.evrimex.thaumacont.futures.compat.bees.BeeAuraContent;
import me.evrimex.thaumacont.futures.compat.bees.LegacyBeeHives;
import me.evrimex.thaumacont.futures.compat.bees.LegacyBeeResources;
import me.evrimex.thaumacont.futures.compat.bees.MagicBeeProducts;
import me.evrimex.thaumacont.futures.compat.exdeorum.ExDeorumCompat;
import me.evrimex.thaumacont.futures.compat.machinery.MachineryContent;
import me.evrimex.thaumacont.futures.compat.railcraft.ArcaneCrowbar;
import me.evrimex.thaumacont.futures.devices.Devices;
import me.evrimex.thaumacont.futures.expansion.CelestialNotes;
import me.evrimex.thaumacont.futures.expansion.RestoredContent;
import me.evrimex.thaumacont.futures.expansion.RestoredIntegration;
import me.evrimex.thaumacont.futures.expansion.RestoredResources;
import me.evrimex.thaumacont.futures.foci.FutureFoci;
import me.evrimex.thaumacont.futures.inscription.FocalArts;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;

@Mod("thaumacont_futures")
public final class ThaumicFutures {
    public ThaumicFutures() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ModList mods = ModList.get();
        FutureFeatures.register();
        FeatureLootCondition.register(bus);
        FutureRecipes.register(bus);
        // Two external resource converters are keyed by their own ids. RestoredResources::append
        // and LegacyBeeResources::prepare are passed as method references, so nothing runs here
        // beyond the registration.
        ExternalResourceConverters.register(ResourceLocation.parse("thaumacont_futures:restored"), RestoredResources::append);
        ExternalResourceConverters.register(ResourceLocation.parse("thaumacont_futures:legacy_bees"), LegacyBeeResources::prepare);
        RestoredIntegration.register();
        RestoredContent.register(bus);
        FutureFoci.register(bus);
        FocalArts.register(bus);
        Autocasters.register(bus);
        Devices.register(bus);
        // Each compat registration runs only when its mod id is present in the ModList captured
        // above. Most of them receive the shared LegacyContent.ITEMS register so their items end
        // up in the same register and creative tab.
        if (mods.isLoaded("exdeorum")) {
            ExDeorumCompat.register(LegacyContent.ITEMS, bus);
        }
        if (mods.isLoaded("tconstruct")) {
            TinkersCompat.register(bus);
        }
        if (mods.isLoaded("botania")) {
            BotaniaCompat.register(LegacyContent.ITEMS, bus);
        }
        if (mods.isLoaded("evilcraft")) {
            EvilCraftCompat.register(LegacyContent.ITEMS);
        }
        // The bee content needs both forestry and mobees loaded; with only one of them, none of
        // the three bee registrations happens.
        if (mods.isLoaded("forestry") && mods.isLoaded("mobees")) {
            MagicBeeProducts.register(LegacyContent.ITEMS);
            LegacyBeeHives.register(LegacyContent.ITEMS, bus);
            BeeAuraContent.register(LegacyContent.ITEMS, bus);
        }
        if (mods.isLoaded("modular_machinery_reborn")) {
            MachineryContent.register(LegacyContent.ITEMS, bus);
        }
        if (mods.isLoaded("immersiveengineering")) {
            ImmersiveEngineeringCompat.register();
        }
        if (mods.isLoaded("industrialforegoing")) {
            IndustrialForegoingCompat.register(bus);
        }
        if (mods.isLoaded("railcraft")) {
            LegacyContent.ITEMS.register("thaumium_crowbar", () -> new ArcaneCrowbar(false));
            LegacyContent.ITEMS.register("void_crowbar", () -> new ArcaneCrowbar(true));
        }
        // The brass sheet is registered unconditionally, while LegacyBrassMaterials is added only
        // with gtceu present.
        LegacyContent.ITEMS.register("alchemical_brass_sheet", () -> new Item(new Item.Properties()));
        if (mods.isLoaded("gtceu")) {
            LegacyBrassMaterials.register(bus);
        }
        // Attaches ITEMS to the bus only after every conditional and unconditional entry above has
        // been added.
        LegacyContent.ITEMS.register(bus);
        DeferredRegister<CreativeModeTab> tabs = DeferredRegister.create(Registries.f_279569_, "thaumacont_futures");
        tabs.register("restoration", () -> CreativeModeTab.builder()
                .m_257941_(Component.m_237115_("itemGroup.thaumacont_futures"))
                .m_257737_(() -> new ItemStack(LegacyContent.BRASS.get()))
                .m_257501_((params, output) -> LegacyContent.ITEMS.getEntries().stream()
                        .filter(e -> FutureFeatures.itemEnabled(e.getId().m_135815_()))
                        .forEach(e -> output.m_246326_(e.get())))
                .m_257652_());
        tabs.register(bus);
        // enqueueWork defers the block to the main thread during common setup, after registration
        // has finished.
        bus.addListener((final FMLCommonSetupEvent event) -> event.enqueueWork(() -> {
            // Rewrites the categories, pages and recipes arrays of the incoming research JSON in
            // place with FutureResearch.apply, using a fresh ModList lookup as the is-loaded
            // predicate. It then returns the same object it was given, priority 0, in the
            // BEFORE_ADDITIONS phase.
            ResearchDataContributors.register("thaumacont_futures:research", 0, ResearchDataContributors.Phase.BEFORE_ADDITIONS, source -> {
                ModList loaded = ModList.get();
                source.add("categories", FutureResearch.apply("research_catalog", source.getAsJsonArray("categories"), loaded::isLoaded));
                source.add("pages", FutureResearch.apply("research_pages", source.getAsJsonArray("pages"), loaded::isLoaded));
                source.add("recipes", FutureResearch.apply("research_page_recipes", source.getAsJsonArray("recipes"), loaded::isLoaded));
                return source;
            });
            // At priority 100, any wand operation whose wand FeatureItemGates reports as disabled
            // is denied. Otherwise the rule passes and leaves the decision to other rules.
            MagicOperationRules.register("thaumacont_futures:feature_gates", 100,
                    context -> FeatureItemGates.disabled(context.wand())
                            ? MagicOperationRules.Verdict.deny(null)
                            : MagicOperationRules.Verdict.pass());
            // The same disabled check also vetoes wand recharging, so a gated wand neither casts
            // nor refills.
            WandRechargePolicies.registerVeto(ResourceLocation.parse("thaumacont_futures:feature_gates"), FeatureItemGates::disabled);
            // Gives no hint while the restoration group is off or when CelestialNotes finds no
            // target. Otherwise it sends a LensPacket for the player's level with the translation
            // key "thaumacont_futures.sky." plus the target string, for example
            // "thaumacont_futures.sky.moon" when the target is "moon".
            ScannerViews.registerHint("thaumacont_futures:celestial", 0, player -> {
                if (!FutureFeatures.Group.RESTORATION.enabled()) {
                    return Optional.empty();
                }
                String target = CelestialNotes.target(player);
                return target == null
                        ? Optional.empty()
                        : Optional.of(new LensPacket(player.m_9236_().m_46472_().m_135782_(), Component.m_237115_("thaumacont_futures.sky." + target), List.of(), Component.m_237119_()));
            });
            if (mods.isLoaded("pamhc2crops")) {
                PamsCompat.setup();
            }
            if (mods.isLoaded("immersiveengineering")) {
                ImmersiveEngineeringCompat.setup();
            }
        }));
    }
}
