/*
 * A wand made to be used up: it works the blocks that answer a wand (IWandable, WandInteractable)
 * and loses one charge each time the block takes the use; the last charge breaks it. full() is a
 * fresh wand with LegacyConfig.DISPOSABLE_CHARGES charges.
 */
package me.evrimex.thaumacont.horizons.node;

import me.evrimex.thaumacont.base.api.wands.IWandable;
import me.evrimex.thaumacont.base.content.WandInteractable;
import me.evrimex.thaumacont.horizons.LegacyConfig;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;

public final class DisposableWandItem extends Item {
    public DisposableWandItem() {
        super(new Properties().m_41487_(1));
    }

    public ItemStack full() {
        ItemStack stack = new ItemStack(this);
        stack.m_41784_().m_128405_("Charges", LegacyConfig.DISPOSABLE_CHARGES.get());
        return stack;
    }

    public static int charges(ItemStack stack) {
        return stack.m_41782_() ? stack.m_41783_().m_128451_("Charges") : 0;
    }

    @Override
    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
        if (charges(stack) <= 0) return InteractionResult.PASS;
        var level = context.m_43725_();
        InteractionResult result;
        if (level.m_7702_(context.m_8083_()) instanceof WandInteractable target) result = target.onWandUseFirst(stack, context);
        else if (level.m_8055_(context.m_8083_()).m_60734_() instanceof IWandable target) result = target.onWandUseFirst(stack, context);
        else if (level.m_8055_(context.m_8083_()).m_60734_() instanceof WandInteractable target) result = target.onWandUseFirst(stack, context);
        else return InteractionResult.PASS;
        if (result == InteractionResult.CONSUME && !level.f_46443_) {
            stack.m_41783_().m_128405_("Charges", charges(stack) - 1);
            if (charges(stack) <= 0) stack.m_41774_(1);
        }
        return result;
    }
}
