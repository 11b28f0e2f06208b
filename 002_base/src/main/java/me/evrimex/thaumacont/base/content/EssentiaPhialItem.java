/*
 * A phial holding one aspect's essentia (8 points), kept like any stored-aspect item. filled
 * makes one of an aspect, and the phial's liquid takes that aspect's colour.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class EssentiaPhialItem extends Item implements StoredAspectItem {
    /** Essentia points one phial holds. */
    public static final int AMOUNT = 8;

    public EssentiaPhialItem() {
        super(new Item.Properties().m_41487_(64));
    }

    public static ItemStack filled(Aspect aspect) {
        ItemStack stack = new ItemStack(TCItems.ESSENTIA_PHIAL.get());
        ((EssentiaPhialItem) stack.m_41720_()).setStoredAspects(stack, new AspectAmounts().add(aspect, AMOUNT));
        return stack;
    }

    /** The colour of the held aspect, white when empty. */
    public static int tint(ItemStack stack) {
        if (!(stack.m_41720_() instanceof EssentiaPhialItem phial)) return 0xFFFFFF;
        AspectAmounts stored = phial.storedAspects(stack);
        return stored.isEmpty() ? 0xFFFFFF : stored.aspects().get(0).color();
    }
}
