/*
 * Resolved stack aspects by cache key, for a client that asks for the same stacks every frame.
 * The key is the item id, the stack's tag and whatever addon providers add to it, so two stacks
 * that resolve alike share one entry.
 */
package me.evrimex.thaumacont.base.aspect.item;

import java.util.HashMap;
import java.util.Map;

import me.evrimex.thaumacont.base.api.aspects.ItemAspectProviders;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.sync.AspectCalculationData;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemAspectCache {
    /** A resolved stack: its scan identity and its intrinsic and extra aspects (empty when none). */
    public record Value(String identity, AspectAmounts intrinsic, AspectAmounts extra) {}

    private final AspectCalculationData calculation;
    private final Map<CompoundTag, Value> values = new HashMap<>();

    public ItemAspectCache(AspectCalculationData calculation) { this.calculation = calculation; }

    /** The cache key of a stack; addon keys are added only when calculation data is given. */
    public static CompoundTag key(ItemStack stack, AspectCalculationData calculation) {
        CompoundTag key = new CompoundTag();
        key.m_128359_("id", String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_())));
        if (stack.m_41782_()) key.m_128365_("tag", stack.m_41783_().m_6426_());
        if (calculation != null) ItemAspectProviders.contributeCacheKey(stack, key);
        return key;
    }

    public Value resolve(ItemStack stack) { return resolve(stack, key(stack, calculation)); }

    public synchronized Value resolve(ItemStack stack, CompoundTag key) {
        Value value = values.get(key);
        if (value != null) return value;
        var split = ItemStackAspects.split(stack, calculation, false);
        String identity = ForgeRegistries.ITEMS.getKey(stack.m_41720_()) + ItemStackAspects.scanHash(stack).map(hash -> "#" + hash).orElse("");
        value = new Value(identity, split.map(StackAspectBonuses.Split::intrinsic).orElseGet(AspectAmounts::new),
                split.map(StackAspectBonuses.Split::extra).orElseGet(AspectAmounts::new));
        values.put(key.m_6426_(), value);
        return value;
    }

    public synchronized void remove(CompoundTag key) { values.remove(key); }

    public synchronized int size() { return values.size(); }
}
