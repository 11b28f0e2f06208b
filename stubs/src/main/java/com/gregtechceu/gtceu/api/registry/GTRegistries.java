// Stand-in for GregTech CEu's GTRegistries: its own registries and registration into the game's; called members only.
package com.gregtechceu.gtceu.api.registry;

import java.util.LinkedHashMap;
import java.util.Map;

import com.gregtechceu.gtceu.api.capability.recipe.RecipeCapability;
import com.gregtechceu.gtceu.api.recipe.GTRecipeType;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class GTRegistries {
    public static final Simple<ResourceLocation, GTRecipeType> RECIPE_TYPES = new Simple<>();
    public static final Simple<String, RecipeCapability<?>> RECIPE_CAPABILITIES = new Simple<>();

    private GTRegistries() {}

    /** Puts a value into one of the game's registries. */
    @SuppressWarnings("unchecked")
    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        if (registry instanceof MappedRegistry<V> mapped) mapped.register(ResourceKey.m_135785_((ResourceKey<? extends Registry<V>>) registry.m_123023_(), id), value);
        return value;
    }

    /** A map registry of GregTech's. */
    public static final class Simple<K, V> {
        private final Map<K, V> entries = new LinkedHashMap<>();

        public <T extends V> T register(K key, T value) { entries.put(key, value); return value; }

        public V get(K key) { return entries.get(key); }
    }
}
