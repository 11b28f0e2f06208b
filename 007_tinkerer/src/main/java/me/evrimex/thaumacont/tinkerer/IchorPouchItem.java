/*
 * The ichor pouch: a single item holding 117 stacks in its tag (the "Items" list, as a chest's
 * contents are saved). contents reads them, save writes them back, and accepts tells what may go
 * in: anything but another pouch.
 */
package me.evrimex.thaumacont.tinkerer;

import net.minecraft.core.NonNullList;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class IchorPouchItem extends Item {
    public static final int SLOTS = 117;

    public IchorPouchItem() { super(new Item.Properties().m_41487_(1)); }

    public static NonNullList<ItemStack> contents(ItemStack pouch) {
        NonNullList<ItemStack> items = NonNullList.m_122780_(SLOTS, ItemStack.f_41583_);
        if (pouch.m_41782_()) ContainerHelper.m_18980_(pouch.m_41783_(), items);
        return items;
    }

    public static void save(ItemStack pouch, NonNullList<ItemStack> items) {
        ContainerHelper.m_18973_(pouch.m_41784_(), items);
    }

    public static boolean accepts(ItemStack stack) { return !(stack.m_41720_() instanceof IchorPouchItem); }
}
