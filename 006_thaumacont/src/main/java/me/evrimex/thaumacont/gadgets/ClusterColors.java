/*
 * Client colours of the metal clusters: for each metal, the tint of its cluster (the colour its
 * definition gives, white when it gives none) and its overlay kind, 1 for a metal mined from nether
 * ores and 2 for one from end ores, 0 otherwise. Worked out once per metal and forgotten on reload,
 * since resource and tag changes may change them.
 */
package me.evrimex.thaumacont.gadgets;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.tags.ItemTags;
import net.minecraftforge.registries.ForgeRegistries;

public final class ClusterColors {
    private static final Map<String, int[]> CACHE = new HashMap<>();

    public static synchronized int[] get(String metal) {
        return CACHE.computeIfAbsent(metal, ClusterColors::compute);
    }

    public static synchronized void clear() { CACHE.clear(); }

    static int[] compute(String metal) {
        var definition = ClusterMetals.get(metal);
        if (definition == null) return new int[] {0xFFFFFF, 0};
        int kind = ForgeRegistries.ITEMS.tags().getTag(ItemTags.create(definition.ore())).stream()
                .map(item -> String.valueOf(ForgeRegistries.ITEMS.getKey(item)))
                .mapToInt(id -> id.contains("nether") ? 1 : id.contains("end") ? 2 : 0).max().orElse(0);
        return new int[] {definition.color() == -1 ? 0xFFFFFF : definition.color(), kind};
    }

    private ClusterColors() {}
}
