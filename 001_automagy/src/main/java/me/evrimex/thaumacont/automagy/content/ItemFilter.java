/*
 * The settings a filter item carries in its "Filter" tag: up to nine template stacks and whether
 * their counts matter. container gives the templates as a nine-slot container that writes every
 * change back into the stack.
 */
package me.evrimex.thaumacont.automagy.content;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public final class ItemFilter {
    public static final int SLOTS = 9;
    public final NonNullList<ItemStack> items = NonNullList.m_122780_(SLOTS, ItemStack.f_41583_);
    public boolean useCount;

    /** An empty filter for a stack without settings. */
    public static ItemFilter load(ItemStack stack) {
        ItemFilter filter = new ItemFilter();
        CompoundTag tag = stack.m_41782_() ? stack.m_41783_().m_128469_("Filter") : new CompoundTag();
        ContainerHelper.m_18980_(tag, filter.items);
        filter.useCount = tag.m_128471_("UseCount");
        return filter;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        ContainerHelper.m_18973_(tag, items);
        tag.m_128379_("UseCount", useCount);
        return tag;
    }

    public void store(ItemStack stack) {
        stack.m_41784_().m_128365_("Filter", save());
    }

    static SimpleContainer container(ItemStack stack) {
        ItemFilter filter = load(stack);
        SimpleContainer templates = new SimpleContainer(SLOTS) {
            @Override
            public void m_6596_() {
                super.m_6596_();
                for (int slot = 0; slot < SLOTS; slot++) filter.items.set(slot, m_8020_(slot));
                filter.useCount = load(stack).useCount;
                filter.store(stack);
            }
        };
        for (int slot = 0; slot < SLOTS; slot++) templates.f_19147_.set(slot, filter.items.get(slot));
        return templates;
    }
}
