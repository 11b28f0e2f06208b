/*
 * One item aspect rule: the items it names (or, with no items, the item tag it requires), the
 * aspects it gives, whether advanced inference generated it (rather than an author), and the NBT
 * selector that the stack's tag must match (empty for any stack).
 */
package me.evrimex.thaumacont.base.aspect.item;

import com.google.gson.JsonObject;

import java.util.List;

public record ItemAspectRule(List<String> items, String requiredTag, List<Quantity> aspects, boolean generated, ItemNbtPredicate nbt) {
    /** One aspect and its amount. */
    public record Quantity(String aspect, int amount) {}

    public ItemAspectRule {
        items = items == null ? List.of() : List.copyOf(items);
        aspects = List.copyOf(aspects);
        if (nbt == null) nbt = new ItemNbtPredicate(new JsonObject());
        if (items.isEmpty() && requiredTag == null) throw new IllegalArgumentException("An item aspect rule needs items or a tag");
    }

    public ItemAspectRule(List<String> items, String requiredTag, List<Quantity> aspects) {
        this(items, requiredTag, aspects, false, null);
    }
}
