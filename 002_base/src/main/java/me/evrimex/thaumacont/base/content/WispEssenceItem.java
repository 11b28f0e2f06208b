/*
 * Essence that wisps leave: one aspect (2 points) that tints the item. of makes one for an
 * aspect.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class WispEssenceItem extends Item implements StoredAspectItem {
    public WispEssenceItem() {
        super(new Item.Properties());
    }

    public ItemStack of(Aspect aspect) {
        ItemStack stack = new ItemStack(this);
        setStoredAspects(stack, new AspectAmounts().add(aspect, 2));
        return stack;
    }

    public int tint(ItemStack stack) {
        AspectAmounts stored = storedAspects(stack);
        return stored.isEmpty() ? 0xFFFFFF : stored.aspects().get(0).color();
    }
}
