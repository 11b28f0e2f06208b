/*
 * Gear that lowers the vis its wearer pays through a wand, in whole percent. A null aspect asks
 * for the general discount; an aspect asks for that aspect's discount (at least the general one
 * for most gear). TCAttributes turns these into vis cost attribute modifiers.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.aspect.Aspect;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface VisDiscountGear {
    int visDiscount(ItemStack stack, Player player, Aspect aspect);
}
