/*
 * Recipes that belong to switchable features. A module registers a feature with the recipe ids
 * it covers and the switch that enables it; after every reload the recipe manager is handed here
 * (FeatureRecipeReloadMixin) and the recipes of disabled features are removed from it. Condition
 * ids declared through deferCondition are conditions whose switch is read from a server config,
 * which is only loaded once the world starts; their recipes are therefore also filtered here.
 */
package me.evrimex.thaumacont.base.api.config;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;

import org.slf4j.Logger;

public final class FeatureRecipes {
    private static final Logger LOGGER = LogUtils.getLogger();

    private record Feature(Predicate<ResourceLocation> recipes, BooleanSupplier enabled) {}

    private static final Map<ResourceLocation, Feature> FEATURES = new LinkedHashMap<>();
    private static final Set<ResourceLocation> DEFERRED = ConcurrentHashMap.newKeySet();

    private FeatureRecipes() {}

    /** Registers a feature: the recipes whose ids the predicate accepts exist only while it is enabled. */
    public static synchronized void register(ResourceLocation feature, Predicate<ResourceLocation> recipes, BooleanSupplier enabled) {
        if (FEATURES.putIfAbsent(feature, new Feature(recipes, enabled)) != null)
            throw new IllegalArgumentException("Duplicate feature recipes " + feature);
    }

    /** Declares a recipe condition whose switch lives in a server config. */
    public static void deferCondition(ResourceLocation condition) { DEFERRED.add(condition); }

    /** Whether a recipe id is allowed: false when a disabled feature covers it. */
    public static synchronized boolean enabled(ResourceLocation recipe) {
        for (Feature feature : FEATURES.values())
            if (feature.recipes().test(recipe) && !feature.enabled().getAsBoolean()) return false;
        return true;
    }

    /** Removes the recipes of disabled features from the reloaded recipe manager. */
    public static void reloaded(RecipeManager recipes) {
        List<Recipe<?>> kept = new ArrayList<>();
        int removed = 0;
        for (Recipe<?> recipe : recipes.m_44051_()) {
            if (enabled(recipe.m_6423_())) kept.add(recipe);
            else removed++;
        }
        if (removed > 0) {
            recipes.m_44024_(kept);
            LOGGER.info("Removed {} recipes of disabled features (deferred conditions: {})", removed, DEFERRED);
        }
    }
}
