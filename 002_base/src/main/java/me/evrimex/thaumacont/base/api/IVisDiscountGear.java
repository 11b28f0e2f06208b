/*
 * Connects two Aspect types. The inherited visDiscount receives a base aspect, wraps it into the
 * api Aspect with Aspect.wrap, and returns the item's getVisDiscount for it.
 */
package me.evrimex.thaumacont.base.api;

import me.evrimex.thaumacont.base.api.aspects.Aspect;
import me.evrimex.thaumacont.base.content.VisDiscountGear;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface IVisDiscountGear extends VisDiscountGear {
    int getVisDiscount(ItemStack stack, Player player, Aspect aspect);

    @Override
    default int visDiscount(ItemStack stack, Player player, me.evrimex.thaumacont.base.aspect.Aspect aspect)
    {
        return getVisDiscount(stack, player, Aspect.wrap(aspect));
    }
}
