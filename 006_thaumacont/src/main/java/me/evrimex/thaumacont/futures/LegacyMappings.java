/*
 * Keeps old worlds loading after content moved between the two revival add-ons: a block or item id
 * of thaumacont_futures that is no longer registered is remapped to the same path under
 * thaumacont_omniverse when that add-on registers it.
 */
package me.evrimex.thaumacont.futures;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.MissingMappingsEvent;

public final class LegacyMappings {
    public static void missing(MissingMappingsEvent event) {
        remap(event, ForgeRegistries.ITEMS);
        remap(event, ForgeRegistries.BLOCKS);
    }

    private static <T> void remap(MissingMappingsEvent event, IForgeRegistry<T> registry) {
        for (var mapping : event.getMappings(registry.getRegistryKey(), "thaumacont_futures")) {
            var moved = ResourceLocation.fromNamespaceAndPath("thaumacont_omniverse", mapping.getKey().m_135815_());
            if (registry.containsKey(moved)) mapping.remap(registry.getValue(moved));
        }
    }

    private LegacyMappings() {}
}
