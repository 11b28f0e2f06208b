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

    public final class Entries {
        public void remove(ItemStack stack) { entries.removeIf(e -> ItemStack.m_150942_(e, stack)); }
    }
}
