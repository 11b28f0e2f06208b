/*
 * Wand values that addons supply: the vis capacity of a rod, asked when the wand is built.
 */
package me.evrimex.thaumacont.base.api.wands;

import java.util.Map;
import java.util.OptionalInt;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.IntSupplier;

public final class WandAttributes {
    private static final Map<String, IntSupplier> CAPACITIES = new ConcurrentHashMap<>();

    private WandAttributes() {}

    /** The capacity of a rod tag, registered by its owning mod. */
    public static void registerCapacity(String owner, String rod, IntSupplier capacity) {
        if (!rod.startsWith(owner + ":")) throw new IllegalArgumentException("Rod " + rod + " is not owned by " + owner);
        if (CAPACITIES.putIfAbsent(rod, capacity) != null) throw new IllegalArgumentException("Duplicate rod capacity " + rod);
    }

    public static OptionalInt capacity(String rod) {
        IntSupplier supplier = CAPACITIES.get(rod);
        return supplier == null ? OptionalInt.empty() : OptionalInt.of(supplier.getAsInt());
    }
}
