/*
 * Picks the first vanilla item whose stack resolves to no aspects, for tests that need an
 * aspect-free fixture, and logs which one was chosen.
 */
package me.evrimex.thaumacont.base.content;

import java.util.Comparator;
import java.util.Map;
import java.util.stream.Stream;

import me.evrimex.thaumacont.base.ThaumaContinuum;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.item.ItemStackAspects;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/** Chooses a vanilla item that resolves to no aspects. */
final class AspectFreeTestItems {
    private AspectFreeTestItems() {}

    /** Prefers a few fixed candidates, then the sorted vanilla registry. */
    static ItemStack create() {
        Stream<Item> mojangUtilities = Stream.of(
            Items.f_42263_, Items.f_42127_, Items.f_151033_, Items.f_42751_);
        // Sorting the vanilla entries by registry id makes the fallback order, and so the pick,
        // the same on every run.
        Stream<Item> inventoryItems = ForgeRegistries.ITEMS.getEntries().stream()
            .filter(entry -> entry.getKey().m_135782_().m_135827_().equals("minecraft"))
            .sorted(Comparator.comparing(entry -> entry.getKey().m_135782_().toString()))
            .map(Map.Entry::getValue);
        // distinct drops fixed candidates that reappear in the registry, empty stacks are skipped,
        // and an item with no aspect result counts as aspect-free; the stream stops at the first
        // match, so resolve runs only until one is found.
        ItemStack selected = Stream.concat(mojangUtilities, inventoryItems).distinct()
            .map(ItemStack::new).filter(stack -> !stack.m_41619_())
            .filter(stack -> ItemStackAspects.resolve(stack).orElseGet(AspectAmounts::new).isEmpty())
            .findFirst().orElseThrow(() -> new IllegalStateException("No aspect-free vanilla item available for behavior test"));
        ThaumaContinuum.LOGGER.info("ASPECT_FREE_TEST_FIXTURE {}",
            ForgeRegistries.ITEMS.getKey(selected.m_41720_()));
        return selected;
    }
}
