/*
 * Recharges a casting wand from a vis source: each primal the wand is short of is drawn, up to
 * five centivis at a time, from the source given (the network, a charger, a tablet).
 */
package me.evrimex.thaumacont.base.content;

import java.util.function.ToIntBiFunction;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.world.item.ItemStack;

public final class VisCharging {
    private static final int STEP = 5;

    /** Whether the stack is a wand that is not full in some primal. */
    public static boolean needsCharge(ItemStack stack) {
        if (!(stack.m_41720_() instanceof CastingWandItem wand) || !wand.rechargeable(stack)) return false;
        for (Aspect primal : TCAspects.catalog().primals()) if (wand.vis(stack, primal) < wand.capacity(stack)) return true;
        return false;
    }

    /** Draws one step of each missing primal from the source into the wand; true when anything came. */
    public static boolean charge(ItemStack stack, ToIntBiFunction<Aspect, Integer> source) {
        if (!needsCharge(stack)) return false;
        CastingWandItem wand = (CastingWandItem) stack.m_41720_();
        boolean changed = false;
        for (Aspect primal : TCAspects.catalog().primals()) {
            int room = Math.min(STEP, wand.capacity(stack) - wand.vis(stack, primal));
            if (room <= 0) continue;
            int got = source.applyAsInt(primal, room);
            if (got > 0) { wand.receiveVis(stack, primal, got, false); changed = true; }
        }
        return changed;
    }

    private VisCharging() {
    }
}
