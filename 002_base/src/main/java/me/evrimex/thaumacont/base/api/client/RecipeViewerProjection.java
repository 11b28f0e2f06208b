/*
 * Folds registered policies that shape what a recipe viewer shows. Each policy supplies a revision
 * string, an aspect filter, an item filter and a recipe rewrite. The static methods combine these
 * across all entries in registry order.
 */
package me.evrimex.thaumacont.base.api.client;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import me.evrimex.thaumacont.base.api.util.ExtensionRegistry;
import me.evrimex.thaumacont.base.research.BrowserRecipe;

import net.minecraft.world.item.ItemStack;

public final class RecipeViewerProjection {
    private record Policy(Supplier<String> revision, Predicate<String> aspect,
            Predicate<ItemStack> item,
            Function<BrowserRecipe, Optional<BrowserRecipe>> recipe) {
    }

    private static final ExtensionRegistry<Policy> POLICIES = new ExtensionRegistry<>();

    private RecipeViewerProjection() {
    }

    public static void register(String id, int priority,
            Supplier<String> revision, Predicate<String> aspect,
            Predicate<ItemStack> item,
            Function<BrowserRecipe, Optional<BrowserRecipe>> recipe) {
        POLICIES.register(id, priority,
                new Policy(revision, aspect, item, recipe));
    }

    /**
     * Joins every policy as id=revision separated by semicolons. For example, policies a and b
     * with revisions 3 and 7 give "a=3;b=7".
     */
    public static String revision() {
        return POLICIES.entries().stream()
                .map(e -> e.id() + "=" + e.value().revision().get())
                .collect(Collectors.joining(";"));
    }

    /**
     * An aspect or item passes only if every policy accepts it, and with no policies allMatch
     * returns true.
     */
    public static boolean aspect(String tag) {
        return POLICIES.entries().stream()
                .allMatch(e -> e.value().aspect().test(tag));
    }

    public static boolean item(ItemStack stack) {
        return POLICIES.entries().stream()
                .allMatch(e -> e.value().item().test(stack.m_41777_()));
    }

    /**
     * Chains each policy's rewrite onto the previous output. The first empty result stops the
     * chain and is returned, and a null return throws. With no policies the raw recipe comes back
     * as given.
     */
    public static Optional<BrowserRecipe> recipe(BrowserRecipe raw) {
        Optional<BrowserRecipe> current = Optional.of(raw);
        for (ExtensionRegistry.Entry<Policy> entry : POLICIES.entries()) {
            if (current.isEmpty())
                break;
            current = Objects.requireNonNull(
                    entry.value().recipe().apply(current.get()));
        }
        return current;
    }
}
