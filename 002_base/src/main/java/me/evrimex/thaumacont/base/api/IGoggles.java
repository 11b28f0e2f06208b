package me.evrimex.thaumacont.base.api;

import me.evrimex.thaumacont.base.content.RevealingGear;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Intrinsic goggles of revealing marker.
 *
 */
public interface IGoggles extends RevealingGear {
    /** Whether the wearer sees aura nodes; goggles that can be switched off answer false then. */
    default boolean showNodes(ItemStack stack, LivingEntity wearer) {
        return true;
    }

    /** Whether the wearer sees aspect popups in the world. */
    default boolean showIngamePopups(ItemStack stack, LivingEntity wearer) {
        return true;
    }
}
