// Stand-in for Forge's BuildCreativeModeTabContentsEvent: posted on the mod bus while a creative tab's contents are built, so mods can add or take out stacks; called members only.
package net.minecraftforge.event;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {
    private final CreativeModeTab tab;
    private final java.util.List<ItemStack> entries;

    public BuildCreativeModeTabContentsEvent(CreativeModeTab tab, java.util.List<ItemStack> entries) { this.tab = tab; this.entries = entries; }

    public CreativeModeTab getTab() { return tab; }

    /** The tab's stacks so far (the real one keys them by stack; remove takes out the stack equal to the one given). */
    public Entries getEntries() { return new Entries(); }

    public void m_246342_(ItemStack stack) { entries.add(stack); }

    public final class Entries implements Iterable<java.util.Map.Entry<ItemStack, net.minecraft.world.item.CreativeModeTab.TabVisibility>> {
        /** Walks the stacks with their visibility; removing through the iterator takes the stack out of the tab. */
        @Override public java.util.Iterator<java.util.Map.Entry<ItemStack, net.minecraft.world.item.CreativeModeTab.TabVisibility>> iterator() {
            var stacks = entries.iterator();
            return new java.util.Iterator<>() {
                @Override public boolean hasNext() { return stacks.hasNext(); }
                @Override public java.util.Map.Entry<ItemStack, net.minecraft.world.item.CreativeModeTab.TabVisibility> next() {
                    return java.util.Map.entry(stacks.next(), net.minecraft.world.item.CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
                }
                @Override public void remove() { stacks.remove(); }
            };
        }

        public void remove(ItemStack stack) { entries.removeIf(e -> ItemStack.m_150942_(e, stack)); }
    }
}
