/*
 * Per-rod updates: a rod tag's update runs every tick that a player holds a wand with that rod
 * (rods that recharge from blood or darkness do their work here).
 */
package me.evrimex.thaumacont.base.api.wands;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class WandRod {
    private static final Map<String, BiConsumer<ItemStack, Player>> UPDATES = new ConcurrentHashMap<>();

    private WandRod() {}

    public static void registerUpdate(String rod, BiConsumer<ItemStack, Player> update) {
        if (UPDATES.putIfAbsent(rod, update) != null) throw new IllegalArgumentException("Duplicate rod update " + rod);
    }

    /** Runs the update of a rod tag, if it has one. */
    public static void update(String rod, ItemStack wand, Player player) {
        BiConsumer<ItemStack, Player> update = UPDATES.get(rod);
        if (update != null) update.accept(wand, player);
    }
}
