/*
 * Maps enchantment ids to a special aspect tag, registered at most once per id, with lookups
 * falling back to LegacyEnchantmentBonuses.
 */
package me.evrimex.thaumacont.base.api.aspects;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import me.evrimex.thaumacont.base.aspect.item.LegacyEnchantmentBonuses;

import net.minecraft.resources.ResourceLocation;

/** Optional enchantment overrides; absent mappings fall back to LegacyEnchantmentBonuses. */
public class EnchantmentAspects {
    private static final Map<String, String> SPECIAL = new ConcurrentHashMap<>();
    private EnchantmentAspects() {}

    public static void register(ResourceLocation enchantment, String aspect) {
        Objects.requireNonNull(aspect);
        // putIfAbsent makes registration atomic: a second registration for the same id throws and
        // the first mapping stays. Keys are ResourceLocation.toString(), so special() must be
        // given that same string.
        if (SPECIAL.putIfAbsent(enchantment.toString(), aspect) != null) {
            throw new IllegalArgumentException("Duplicate enchantment aspect: " + enchantment);
        }
    }

    public static String special(String enchantment) {
        return SPECIAL.getOrDefault(enchantment, LegacyEnchantmentBonuses.aspect(enchantment));
    }
}
