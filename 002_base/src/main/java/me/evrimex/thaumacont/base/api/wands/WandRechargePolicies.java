/*
 * Vetoes on wand recharging: a wand that any veto accepts does not refill its vis.
 */
package me.evrimex.thaumacont.base.api.wands;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Keeps each veto under its id in a concurrent map; registerVeto only adds, and an id already
 * taken throws without replacing the earlier veto.
 */
public final class WandRechargePolicies {
    private static final Map<ResourceLocation, Predicate<ItemStack>> VETOES = new ConcurrentHashMap<>();

    private WandRechargePolicies() {}

    public static void registerVeto(ResourceLocation id, Predicate<ItemStack> veto) {
        if (VETOES.putIfAbsent(id, veto) != null) throw new IllegalArgumentException("Duplicate recharge veto " + id);
    }

    /**
     * anyMatch stops at the first veto whose test returns true; with no vetoes registered the
     * result is false.
     */
    public static boolean vetoed(ItemStack wand) { return VETOES.values().stream().anyMatch(veto -> veto.test(wand)); }
}
