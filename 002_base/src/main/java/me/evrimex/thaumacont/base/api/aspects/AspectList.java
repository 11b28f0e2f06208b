/*
 * Mutable aspect list that wraps one AspectAmounts and translates between the API Aspect type and
 * the underlying aspect through unwrap and wrap. Mutators delegate to the wrapped amounts and
 * return this for chaining. Construction, export and cloning go through copy() instead of exposing
 * the values field.
 */
package me.evrimex.thaumacont.base.api.aspects;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectNbt;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.aspect.item.ItemStackAspects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class AspectList {
    private AspectAmounts values = new AspectAmounts();

    public AspectList() {}
    public AspectList(ItemStack stack) {
        // A stack with no resolved aspects gives an empty list.
        values = ItemStackAspects.resolve(stack).orElseGet(AspectAmounts::new).copy();
    }
    public static AspectList from(AspectAmounts amounts) {
        AspectList result = new AspectList(); result.values = amounts.copy(); return result;
    }
    public AspectAmounts unwrap() { return values.copy(); }
    public AspectList copy() { return from(values); }
    public int size() { return values.size(); }
    /**
     * Throws ArithmeticException if the total does not fit in an int.
     */
    public int visSize() { return Math.toIntExact(values.total()); }
    public int getAmount(Aspect aspect) { return values.amount(aspect.unwrap()); }
    public Aspect[] getAspects() { return values.aspects().stream().map(Aspect::wrap).toArray(Aspect[]::new); }
    public Aspect[] getAspectsSortedAmount() { return values.byAmount().stream().map(Aspect::wrap).toArray(Aspect[]::new); }
    public AspectList add(Aspect aspect, int amount) { values.add(aspect.unwrap(), amount); return this; }
    public AspectList add(AspectList list) { values.add(list.values); return this; }
    public AspectList merge(Aspect aspect, int amount) { values.merge(aspect.unwrap(), amount); return this; }
    public boolean reduce(Aspect aspect, int amount) { return values.reduce(aspect.unwrap(), amount); }
    public AspectList remove(Aspect aspect, int amount) { values.remove(aspect.unwrap(), amount); return this; }
    public AspectList remove(Aspect aspect) { values.remove(aspect.unwrap()); return this; }
    public void writeToNBT(CompoundTag tag) { AspectNbt.write(tag, values); }
    /**
     * Reading replaces the whole contents with what AspectNbt.read returns against
     * TCAspects.catalog(), rather than adding to them.
     */
    public void readFromNBT(CompoundTag tag) { values = AspectNbt.read(tag, TCAspects.catalog()).amounts(); }
}
