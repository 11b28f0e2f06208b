/*
 * Memoizes LiveBookRecipes.resolve per research page for the current client level. The cache is
 * cleared and generation incremented when the level object changes, when recipes or tags update,
 * and on logout. Callers can compare generation to tell whether views they hold are stale. The
 * HashMap is unsynchronized.
 */
package me.evrimex.thaumacont.base.client;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.research.LiveBookRecipes;
import me.evrimex.thaumacont.base.research.ResearchPage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RecipesUpdatedEvent;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client cache of live recipe views per research page, reset on world, recipe and tag changes. */
@Mod.EventBusSubscriber(modid = "thaumacontinuum", value = Dist.CLIENT)
public class ClientLiveBookRecipes {
    private static final Map<ResearchPage, List<LiveBookRecipes.View>> CACHE = new HashMap<>();
    private static ClientLevel world;
    private static long generation;

    public static long generation() { return generation; }

    public static List<LiveBookRecipes.View> get(ResearchPage page) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // This is an identity comparison, so any new ClientLevel instance clears the cache. After
        // a dimension change, for example, the first get bumps generation.
        if (world != level) { CACHE.clear(); world = level; ++generation; }
        // With no level, nothing is resolved or cached.
        return level == null ? List.of() : CACHE.computeIfAbsent(page, p -> LiveBookRecipes.resolve(level, p));
    }

    @SubscribeEvent public static void recipes(RecipesUpdatedEvent ignored) { CACHE.clear(); ++generation; }
    /**
     * Unlike the aspect gate, every tag update cause clears this cache.
     */
    @SubscribeEvent public static void tags(TagsUpdatedEvent ignored) { CACHE.clear(); ++generation; }
    @SubscribeEvent public static void logout(ClientPlayerNetworkEvent.LoggingOut ignored) {
        CACHE.clear(); world = null; ++generation;
    }
}
