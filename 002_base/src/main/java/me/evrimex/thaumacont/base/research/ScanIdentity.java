/*
 * The identity under which a scanned item is remembered: its registry id, followed by the stack's
 * scan hash when its data makes it a different thing to scan.
 */
package me.evrimex.thaumacont.base.research;

import me.evrimex.thaumacont.base.aspect.item.ItemStackAspects;
import me.evrimex.thaumacont.base.aspect.sync.AspectCalculationData;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class ScanIdentity {
    private ScanIdentity() {}

    public static String item(ItemStack stack) {
        return ForgeRegistries.ITEMS.getKey(stack.m_41720_()) + ItemStackAspects.scanHash(stack).map(hash -> "#" + hash).orElse("");
    }

    /**
     * The same identity where a client works from its received calculation data: the id and the
     * scan hash need none of that data, so client and server name a stack alike.
     */
    public static String item(ItemStack stack, AspectCalculationData calculation) {
        return item(stack);
    }
}
