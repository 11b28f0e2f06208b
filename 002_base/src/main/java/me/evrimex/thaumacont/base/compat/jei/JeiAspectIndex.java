/*
 * Builds an index from visible JEI ingredients to their aspect values a little at a time, then
 * filters the ingredients by a predicate on those values. advance drains the ingredient stream
 * within a time budget and interns equal Values into shared profiles, so that items.get(i) belongs
 * to profiles.get(groups.getInt(i)). filter can run before indexing finishes, and then sees only
 * what has been indexed so far.
 */
package me.evrimex.thaumacont.base.compat.jei;

import it.unimi.dsi.fastutil.ints.IntArrayList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import me.evrimex.thaumacont.base.client.search.AspectExpression;

import mezz.jei.api.ingredients.ITypedIngredient;

import net.minecraft.world.item.ItemStack;

public final class JeiAspectIndex {
    private final List<ITypedIngredient<?>> items = new ArrayList<>();
    /**
     * Holds the profile index for each entry of items, at the same position.
     */
    private final IntArrayList groups = new IntArrayList();
    private final List<AspectExpression.Values> profiles = new ArrayList<>();
    private Iterator<ITypedIngredient<?>> pending;
    /**
     * Maps each distinct Values to its profile index; it is set to null once indexing ends, since
     * no further lookups happen.
     */
    private HashMap<AspectExpression.Values, Integer> ids = new HashMap<>();
    private final Function<ItemStack, AspectExpression.Values> resolve;

    public JeiAspectIndex(Stream<ITypedIngredient<?>> visible, Function<ItemStack, AspectExpression.Values> resolve) {
        this.pending = visible.sequential().iterator();
        this.resolve = resolve;
    }

    public boolean complete() { return pending == null; }

    /**
     * The do-while handles at least one ingredient per call, even with a zero or negative budget.
     * The clock is checked only after each item, so a slow resolve can run past the budget.
     */
    public void advance(long budgetNanos) {
        if (complete()) return;

        long start = System.nanoTime();
        do {
            if (!pending.hasNext()) {
                pending = null;
                ids = null;
                return;
            }

            ITypedIngredient<?> ingredient = pending.next();
            Optional<ItemStack> stack = ingredient.getItemStack();
            // Ingredients without an item stack, or whose resolve returns null, are left out of
            // the index entirely.
            if (stack.isPresent()) {
                AspectExpression.Values values = resolve.apply(stack.get());
                if (values != null) {
                    // Equal Values share one profile, and the first one seen becomes the stored
                    // copy. The new index is the list size after the add minus one, so the third
                    // distinct profile gets 2.
                    int group = ids.computeIfAbsent(values, profile -> {
                        profiles.add(profile);
                        return profiles.size() - 1;
                    });

                    items.add(ingredient);
                    groups.add(group);
                }
            }
        } while (System.nanoTime() - start < budgetNanos);
    }

    /**
     * The predicate runs once per distinct profile rather than once per item: 1000 items sharing
     * 40 profiles cost 40 tests, and each item then needs only a lookup into selected.
     */
    public Stream<ITypedIngredient<?>> filter(Predicate<AspectExpression.Values> query) {
        boolean[] selected = new boolean[profiles.size()];
        for (int i = 0; i < selected.length; i++) selected[i] = query.test(profiles.get(i));
        return IntStream.range(0, items.size()).filter(i -> selected[groups.getInt(i)]).mapToObj(items::get);
    }
}
