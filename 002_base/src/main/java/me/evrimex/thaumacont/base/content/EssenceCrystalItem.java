/*
 * Crystallised essentia from the essentia crystallizer: one aspect's worth per crystal, tinted by
 * its aspect. of makes a crystal of an aspect with that many points.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class EssenceCrystalItem extends Item implements StoredAspectItem {
    public EssenceCrystalItem() {
        super(new Item.Properties());
    }

    public ItemStack of(Aspect aspect, int amount) {
        ItemStack stack = new ItemStack(this);
        setStoredAspects(stack, new AspectAmounts().add(aspect, amount));
        return stack;
    }

    public int tint(ItemStack stack) {
        AspectAmounts stored = storedAspects(stack);
        return stored.isEmpty() ? 0xFFFFFF : stored.aspects().get(0).color();
    }
}
