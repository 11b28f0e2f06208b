/*
 * Compares stacks the way the research lookup does for items whose data is their recipe, such as
 * casting wands: the item and its NBT, whatever the count.
 */
package me.evrimex.thaumacont.base.research;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class BrowserQueryStacks {
    private BrowserQueryStacks() {}

    /** The item id followed by the stack's NBT text, "" when it has none. */
    public static String recipeKey(ItemStack stack) {
        return ForgeRegistries.ITEMS.getKey(stack.m_41720_()) + (stack.m_41782_() ? stack.m_41783_().toString() : "");
    }
}
