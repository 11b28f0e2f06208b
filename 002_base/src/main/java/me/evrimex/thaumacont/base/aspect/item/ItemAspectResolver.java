/*
 * Picks the aspects of an item from a list of rules. The rule chosen for an item is the last one
 * that names it and whose NBT selector matches (rules with a selector before plain ones); without
 * one, the first rule of a tag that the item carries. In additive mode (bonus tables) every
 * matching rule counts and their amounts add up. Results hold the catalog's aspects only.
 */
package me.evrimex.thaumacont.base.aspect.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;
import me.evrimex.thaumacont.base.aspect.recipe.InferenceLimits;

import net.minecraft.nbt.CompoundTag;

public class ItemAspectResolver {
    private final List<ItemAspectRule> rules;
    private final AspectCatalog catalog;
    private final boolean additive;
    private final BiPredicate<String, String> hasTag;
    private final Map<String, List<ItemAspectRule>> byItem = new HashMap<>();
    private final List<ItemAspectRule> byTag = new ArrayList<>();

    public ItemAspectResolver(List<ItemAspectRule> rules, AspectCatalog catalog) {
        this(rules, catalog, false, InferenceLimits.DEFAULT, (item, tag) -> false);
    }

    public ItemAspectResolver(List<ItemAspectRule> rules, AspectCatalog catalog, boolean additive, InferenceLimits limits, BiPredicate<String, String> hasTag) {
        this.rules = List.copyOf(rules);
        this.catalog = catalog;
        this.additive = additive;
        this.hasTag = hasTag;
        for (ItemAspectRule rule : this.rules) {
            rule.items().forEach(item -> byItem.computeIfAbsent(item, k -> new ArrayList<>()).add(rule));
            if (rule.items().isEmpty()) byTag.add(rule);
        }
    }

    /** Whether any rule names this item id. */
    public boolean contains(String id) { return byItem.containsKey(id); }

    public List<ItemAspectRule> rules() { return rules; }

    /** The rule that decides an item, as described above. */
    public Optional<ItemAspectRule> selectedRule(String id, Predicate<String> tags, CompoundTag nbt) {
        List<ItemAspectRule> named = byItem.getOrDefault(id, List.of());
        for (boolean specific : new boolean[]{true, false})
            for (int i = named.size() - 1; i >= 0; i--) {
                ItemAspectRule rule = named.get(i);
                if (rule.nbt().isEmpty() != specific && rule.nbt().test(nbt)) return Optional.of(rule);
            }
        for (ItemAspectRule rule : byTag)
            if (tags.test(rule.requiredTag()) && rule.nbt().test(nbt)) return Optional.of(rule);
        return Optional.empty();
    }

    public Optional<AspectAmounts> resolve(String id, Predicate<String> tags) { return resolve(id, tags, null); }

    /** The aspects of an item; an explicitly empty rule gives an empty result, no rule gives none. */
    public Optional<AspectAmounts> resolve(String id, Predicate<String> tags, CompoundTag nbt) {
        if (!additive) return selectedRule(id, tags, nbt).map(this::amounts);
        AspectAmounts sum = new AspectAmounts();
        boolean any = false;
        for (ItemAspectRule rule : rules) {
            boolean named = rule.items().contains(id) || (rule.items().isEmpty() && tags.test(rule.requiredTag()));
            if (!named || !rule.nbt().test(nbt)) continue;
            sum.add(amounts(rule));
            any = true;
        }
        return any ? Optional.of(sum) : Optional.empty();
    }

    /** The aspects of an item, its tags tested through this resolver's tag lookup. */
    public Optional<AspectAmounts> resolve(String id, CompoundTag nbt) { return resolve(id, tag -> hasTag.test(id, tag), nbt); }

    private AspectAmounts amounts(ItemAspectRule rule) {
        AspectAmounts result = new AspectAmounts();
        for (ItemAspectRule.Quantity q : rule.aspects())
            if (q.amount() > 0) catalog.find(q.aspect()).ifPresent(aspect -> result.add(aspect, q.amount()));
        return result;
    }
}
