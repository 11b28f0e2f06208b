// Stand-in for KubeJS's OutputItem: a result stack with an optional chance; called members only.
package dev.latvian.mods.kubejs.item;

import net.minecraft.world.item.ItemStack;

public class OutputItem {
    public static final OutputItem EMPTY = new OutputItem(ItemStack.f_41583_, Double.NaN);
    public final ItemStack item;
    public final double chance;

    public OutputItem(ItemStack item, double chance) { this.item = item; this.chance = chance; }

    public static OutputItem of(ItemStack item) { return item.m_41619_() ? EMPTY : new OutputItem(item, Double.NaN); }

    public boolean isEmpty() { return item.m_41619_(); }
}
