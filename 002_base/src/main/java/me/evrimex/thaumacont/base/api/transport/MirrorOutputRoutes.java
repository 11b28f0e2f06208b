/*
 * Lets extensions decide how much of an offered stack a mirror accepts. Routes are asked in
 * registry snapshot order; the first present result is checked and returned, and an empty result
 * means no route answered.
 */
package me.evrimex.thaumacont.base.api.transport;

import java.util.Objects;
import java.util.OptionalInt;
import java.util.function.BiFunction;

import me.evrimex.thaumacont.base.api.util.ExtensionRegistry;
import me.evrimex.thaumacont.base.content.ItemMirrorBlockEntity;

import net.minecraft.world.item.ItemStack;

public final class MirrorOutputRoutes {
    private static final ExtensionRegistry<BiFunction<ItemMirrorBlockEntity, ItemStack, OptionalInt>> ROUTES = new ExtensionRegistry<>();

    public static void register(String id, int priority,
            BiFunction<ItemMirrorBlockEntity, ItemStack, OptionalInt> route) {
        ROUTES.register(id, priority, route);
    }

    public static OptionalInt transfer(ItemMirrorBlockEntity mirror, ItemStack offered) {
        for (var entry : ROUTES.entries()) {
            // Each route receives a fresh m_41777_ result, never offered itself; a null result
            // throws NullPointerException.
            var result = Objects.requireNonNull(entry.value().apply(mirror, offered.m_41777_()));
            if (result.isPresent()) {
                // The amount must lie from 0 to offered.m_41613_() inclusive; if that is 16,
                // answers of 17 or -1 throw and name the route id.
                if (result.getAsInt() < 0 || result.getAsInt() > offered.m_41613_()) {
                    throw new IllegalStateException("Invalid mirror acceptance from " + entry.id());
                }
                return result;
            }
        }
        return OptionalInt.empty();
    }
    private MirrorOutputRoutes() {}
}
