/*
 * What items are worth to a pech: an item registered here can be traded at that value. A second
 * registration of one id replaces nothing and fails.
 */
package me.evrimex.thaumacont.base.api.entities;

import java.util.Map;
import java.util.OptionalInt;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class PechTradeValues {
    private record Value(Item item, int value) {}

    private static final Map<ResourceLocation, Value> VALUES = new ConcurrentHashMap<>();

    private PechTradeValues() {}

    /** Registers an item's pech value; damage is the item damage it applies to (0 for any). */
    public static void register(ResourceLocation id, int damage, Item item, int value) {
        if (value < 1) throw new IllegalArgumentException("Pech value must be positive: " + id);
        if (VALUES.putIfAbsent(id, new Value(item, value)) != null) throw new IllegalArgumentException("Duplicate pech value " + id);
    }

    /** The pech value of an item, if one was registered. */
    public static OptionalInt value(Item item) {
        return VALUES.values().stream().filter(v -> v.item() == item).mapToInt(Value::value).findFirst();
    }
}
