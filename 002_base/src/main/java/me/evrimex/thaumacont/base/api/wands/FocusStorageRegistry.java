/*
 * Items that hold foci for a wand to pick from (pouches). An addon registers a lookup that gives a
 * slot view of a stack, or null when the stack is not its kind; find asks every lookup in turn.
 */
package me.evrimex.thaumacont.base.api.wands;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import me.evrimex.thaumacont.base.content.WandFocusItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class FocusStorageRegistry {
    /** A stack's focus slots. */
    public interface Storage {
        int slots();

        ItemStack get(int slot);

        /** A slot takes an empty stack or a focus. */
        default boolean accepts(int slot, ItemStack value) {
            return slot >= 0 && slot < slots() && (value.m_41619_() || value.m_41720_() instanceof WandFocusItem);
        }

        void set(int slot, ItemStack value);
    }

    private static final Map<ResourceLocation, Function<ItemStack, Storage>> LOOKUPS = new LinkedHashMap<>();

    private FocusStorageRegistry() {}

    public static synchronized void register(ResourceLocation id, Function<ItemStack, Storage> lookup) {
        if (LOOKUPS.putIfAbsent(id, lookup) != null) throw new IllegalArgumentException("Duplicate focus storage " + id);
    }

    /** The slot view of a stack, from the first lookup that knows it. */
    public static synchronized Optional<Storage> find(ItemStack stack) {
        for (Function<ItemStack, Storage> lookup : LOOKUPS.values()) {
            Storage storage = lookup.apply(stack);
            if (storage != null) return Optional.of(storage);
        }
        return Optional.empty();
    }
}
