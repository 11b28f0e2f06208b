/*
 * A block that reacts to a wand used on it, before the wand's own use.
 */
package me.evrimex.thaumacont.base.api.wands;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;

public interface IWandable {
    InteractionResult onWandUseFirst(ItemStack wand, UseOnContext context);
}
