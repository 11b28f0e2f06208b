/*
 * The aspect that an enchantment adds to a stack when no addon named one: armour enchantments add
 * tutamen, weapon and bow enchantments telum, mining enchantments perfodio, unbreaking and mending
 * ordo, and every other enchantment praecantatio.
 */
package me.evrimex.thaumacont.base.aspect.item;

import java.util.Map;

public final class LegacyEnchantmentBonuses {
    private static final Map<String, String> BY_PATH = Map.ofEntries(
            Map.entry("protection", "tutamen"), Map.entry("fire_protection", "tutamen"), Map.entry("feather_falling", "tutamen"),
            Map.entry("blast_protection", "tutamen"), Map.entry("projectile_protection", "tutamen"), Map.entry("thorns", "tutamen"),
            Map.entry("sharpness", "telum"), Map.entry("smite", "telum"), Map.entry("bane_of_arthropods", "telum"),
            Map.entry("knockback", "telum"), Map.entry("fire_aspect", "telum"), Map.entry("sweeping", "telum"),
            Map.entry("power", "telum"), Map.entry("punch", "telum"), Map.entry("flame", "telum"), Map.entry("infinity", "telum"),
            Map.entry("efficiency", "perfodio"), Map.entry("silk_touch", "perfodio"), Map.entry("fortune", "perfodio"),
            Map.entry("unbreaking", "ordo"), Map.entry("mending", "ordo"));

    private LegacyEnchantmentBonuses() {}

    /** The aspect of an enchantment id such as minecraft:sharpness. */
    public static String aspect(String enchantment) {
        String path = enchantment.startsWith("minecraft:") ? enchantment.substring("minecraft:".length()) : null;
        return path == null ? "praecantatio" : BY_PATH.getOrDefault(path, "praecantatio");
    }
}
