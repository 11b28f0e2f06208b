/*
 * The identity under which a scanned item is remembered: its registry id, followed by the stack's
 * scan hash when its data makes it a different thing to scan.
 */
package me.evrimex.thaumacont.base.research;

import me.evrimex.thaumacont.base.aspect.item.ItemStackAspects;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class ScanIdentity {
    private ScanIdentity() {}

    public static String item(ItemStack stack) {
        return ForgeRegistries.ITEMS.getKey(stack.m_41720_()) + ItemStackAspects.scanHash(stack).map(hash -> "#" + hash).orElse("");
    }
}
