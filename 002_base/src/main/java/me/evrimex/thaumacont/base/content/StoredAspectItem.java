/*
 * Default methods let an item keep aspect amounts in its stack tag, read through AspectNbt against
 * TCAspects.catalog().
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectNbt;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.world.item.ItemStack;

/** Reads and writes aspect amounts kept in an item stack's NBT. */
public interface StoredAspectItem {
    default AspectAmounts storedAspects(ItemStack stack) {
        // A stack without a tag reads as an empty AspectAmounts.
        return stack.m_41782_() ? AspectNbt.read(stack.m_41783_(), TCAspects.catalog()).amounts()
                : new AspectAmounts();
    }

    /**
     * Defaults to the stored amounts; implementers may report something else.
     */
    default AspectAmounts scanAspects(ItemStack stack) { return storedAspects(stack); }

    default void setStoredAspects(ItemStack stack, AspectAmounts amounts) {
        AspectNbt.write(stack.m_41784_(), amounts);
    }
}
