// Stand-in for GregTech CEu's ItemEntryList: the item stacks one recipe-viewer slot cycles through; called members only.
package com.gregtechceu.gtceu.integration.xei.entry.item;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public interface ItemEntryList {
    List<ItemStack> getStacks();
}
