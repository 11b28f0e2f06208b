/*
 * Client cache of the infused gems' tints, one per aspect, forgotten on reload so a resource pack's
 * aspect colours take effect.
 */
package me.evrimex.thaumacont.gadgets;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

public final class GemRenderer {
    private static final Map<String, Integer> TINTS = new HashMap<>();

    public static synchronized int tint(ItemStack gem) {
        return TINTS.computeIfAbsent(InfusedGem.aspect(gem), a -> InfusedGem.color(gem));
    }

    public static synchronized void clear() { TINTS.clear(); }

    private GemRenderer() {}
}
