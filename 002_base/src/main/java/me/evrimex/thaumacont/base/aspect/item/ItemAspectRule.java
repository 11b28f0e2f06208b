/*
 * One item aspect rule: the items it names (or, with no items, the item tag it covers), the
 * aspects it gives, and optionally an NBT selector that the stack's tag must match. exact marks a
 * rule written for one stack variant, which outranks the plain rules of the same item.
 */
package me.evrimex.thaumacont.base.aspect.item;

import java.util.List;

public record ItemAspectRule(List<String> items, String tag, List<Quantity> aspects, boolean exact, ItemNbtPredicate nbt) {
    /** One aspect and its amount. */
    public record Quantity(String aspect, int amount) {}

    public ItemAspectRule {
        items = items == null ? List.of() : List.copyOf(items);
        aspects = List.copyOf(aspects);
        if (items.isEmpty() && tag == null) throw new IllegalArgumentException("An item aspect rule needs items or a tag");
    }

    public ItemAspectRule(List<String> items, String tag, List<Quantity> aspects) {
        this(items, tag, aspects, false, null);
    }
}
