/*
 * The enchantments that Thaumic Bases offers to other mods' enchanting devices: each with its id,
 * the icon texture to draw and its base vis cost. register adds one, in order; entries lists them.
 */
package me.evrimex.thaumacont.bases.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EnchantingCompatibility {
    public record Entry(String enchantment, String texture, int baseVis) {}

    private static final List<Entry> ENTRIES = new CopyOnWriteArrayList<>();

    public static void register(String enchantment, String texture, int baseVis) { ENTRIES.add(new Entry(enchantment, texture, baseVis)); }

    public static List<Entry> entries() { return List.copyOf(ENTRIES); }

    private EnchantingCompatibility() {}
}
