/*
 * A mana bean from a mana pod: it holds the aspect of the pod that grew it and takes its colour.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ManaBeanItem extends Item implements StoredAspectItem {
    public ManaBeanItem() {
        super(new Item.Properties());
    }

    public int tint(ItemStack stack) {
        AspectAmounts stored = storedAspects(stack);
        return stored.isEmpty() ? 0xFFFFFF : stored.aspects().get(0).color();
    }
}
