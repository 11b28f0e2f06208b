/*
 * Builds a catalog entry for each enchanting-compatibility entry from the bases API, keyed by its
 * parsed enchantment id, keeping the API's order.
 */
package me.evrimex.thaumacont.tinkerer.compat;

import java.util.LinkedHashMap;
import java.util.Map;

import me.evrimex.thaumacont.bases.api.EnchantingCompatibility;
import me.evrimex.thaumacont.tinkerer.EnchanterCatalog;

import net.minecraft.resources.ResourceLocation;

public class BasesEnchantments {

    public static Map<ResourceLocation, EnchanterCatalog.Entry> entries() {
        var result = new LinkedHashMap<ResourceLocation, EnchanterCatalog.Entry>();
        for (var value : EnchantingCompatibility.entries()) {
            var id = ResourceLocation.parse(value.enchantment());
            // The second entry field is always empty. A repeated enchantment id replaces the
            // earlier entry but keeps its first position.
            result.put(id, new EnchanterCatalog.Entry(id, "", ResourceLocation.parse(value.texture()), value.baseVis()));
        }
        return result;
    }
}
