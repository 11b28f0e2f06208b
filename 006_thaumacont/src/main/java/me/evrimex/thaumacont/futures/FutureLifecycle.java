/*
 * Keeps recipe objects and old save data in step with the feature configuration. Before the server
 * starts, and on each full datapack sync, every recipe implementing FeatureRecipeMutation
 * re-applies its feature settings in place. Missing registry mappings go to LegacyMappings first.
 * Then thaumacontinuum's alchemical_brass_ingot is remapped to LegacyContent.BRASS, and
 * LegacyBrassMaterials handles the event only when gtceu is loaded.
 */
package me.evrimex.thaumacont.futures;

import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;

@Mod.EventBusSubscriber(modid = "thaumacont_futures")
public final class FutureLifecycle {
    private static void recipes(final RecipeManager recipes) {
        recipes.m_44051_().forEach(recipe -> {
            if (recipe instanceof final FeatureRecipeMutation mutable) {
                mutable.omniverse$applyFeatures();
            }
        });
    }

    @SubscribeEvent
    public static void start(final ServerAboutToStartEvent event) {
        recipes(event.getServer().m_129894_());
    }

    /**
     * HIGHEST priority makes the mutations run before lower-priority handlers of the same sync
     * event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void sync(final OnDatapackSyncEvent event) {
        // Only full reloads, not a single player joining.
        if (event.getPlayer() != null) return;
        recipes(event.getPlayerList().m_7873_().m_129894_());
    }

    @SubscribeEvent
    public static void missing(final MissingMappingsEvent event) {
        LegacyMappings.missing(event);
        for (final var mapping : event.getMappings(
            ForgeRegistries.Keys.ITEMS, "thaumacontinuum")) {
            // Only this one path from the old namespace is remapped here; other paths are left to
            // the other handlers.
            if (mapping.getKey().m_135815_().equals("alchemical_brass_ingot")) {
                mapping.remap(LegacyContent.BRASS.get());
            }
        }
        if (ModList.get().isLoaded("gtceu")) LegacyBrassMaterials.missing(event);
    }
}
