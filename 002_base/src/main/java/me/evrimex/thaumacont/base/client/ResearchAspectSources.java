/*
 * Where each aspect comes from, for the aspects page of the research book: the items whose client
 * aspect data contains the aspect. Every registered item is looked at once in its default form;
 * the scan runs a slice per tick (256 items) while an aspects page is open, so opening the page
 * never stalls a frame. Results for an aspect are ordered by the amount the item holds, largest
 * first, then by item id. A new item aspect data set or a change of the player's knowledge starts
 * the scan again.
 */
package me.evrimex.thaumacont.base.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.client.search.AspectExpression;
import me.evrimex.thaumacont.base.client.search.ClientAspectSearch;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class ResearchAspectSources {
    private static final int SLICE = 256;

    private record Source(ItemStack stack, String id, int amount) {}

    private final Map<String, List<Source>> sources = new HashMap<>();
    private final Map<String, List<ItemStack>> sorted = new HashMap<>();
    private List<Item> items;
    private int next;
    private long epoch = Long.MIN_VALUE;

    /** Scans the next slice of items; restarts when the aspect data or knowledge changed. */
    public void tick() {
        long now = ClientAspectSearch.epoch();
        if (now != epoch || items == null) {
            epoch = now;
            items = new ArrayList<>(ForgeRegistries.ITEMS.getValues());
            next = 0;
            sources.clear();
            sorted.clear();
        }
        int end = Math.min(items.size(), next + SLICE);
        for (; next < end; next++) {
            Item item = items.get(next);
            ItemStack stack = new ItemStack(item);
            if (stack.m_41619_()) continue;
            AspectExpression.Values values = ClientAspectSearch.values(stack);
            if (values == null) continue;
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
            String name = id == null ? "" : id.toString();
            values.amounts().forEach((tag, amount) -> {
                sources.computeIfAbsent(tag, ignored -> new ArrayList<>()).add(new Source(stack, name, amount));
                sorted.remove(tag);
            });
        }
    }

    /** Whether every item has been looked at since the last restart. */
    public boolean complete() {
        return items != null && next >= items.size();
    }

    /** The items found so far that hold the aspect. */
    public List<ItemStack> get(String tag) {
        return sorted.computeIfAbsent(tag, key -> sources.getOrDefault(key, List.of()).stream()
                .sorted(Comparator.comparingInt(Source::amount).reversed().thenComparing(Source::id))
                .map(Source::stack).toList());
    }
}
