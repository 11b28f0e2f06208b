/*
 * Decides whether an item can take aura fluid, how much it uses and what it becomes. Casting wands
 * that can be recharged and are missing vis are refilled, at 100 vis per mB. Items with the REPAIR
 * enchantment that pass the m_41763_ and m_41768_ checks are repaired, at 2 damage per mB. amount
 * gives the mB to use, or -1 when the pair does not apply. process spends up to that much from the
 * fluid and returns the single changed item.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.TCEnchantments;
import me.evrimex.thaumacont.omniverse.RevivalFeatures;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.fluids.FluidStack;

public class AuraFilling {
    public static boolean liquid(FluidStack fluid) { return fluid.getFluid().m_6212_(AuraContent.SOURCE.get()); }

    public static boolean repairable(ItemStack stack) {
        return stack.m_41763_() && stack.m_41768_() && EnchantmentHelper.m_44843_(TCEnchantments.REPAIR.get(), stack) > 0;
    }

    public static boolean chargeable(ItemStack stack) {
        return stack.m_41720_() instanceof CastingWandItem wand && wand.rechargeable(stack) && missing(stack) > 0;
    }

    /**
     * Adds up, over the primal aspects, how far each is below capacity, counting no negatives, in
     * a long. With capacity 100, vis 40 in one aspect and 100 in another, the result is 60 + 0 =
     * 60.
     */
    public static long missing(ItemStack stack) {
        if (!(stack.m_41720_() instanceof CastingWandItem wand)) return 0;
        long missing = 0;
        for (Aspect aspect : TCAspects.catalog().primals())
            missing += Math.max(0L, (long) wand.capacity(stack) - wand.vis(stack, aspect));
        return missing;
    }

    public static boolean accepts(ItemStack stack) {
        return RevivalFeatures.Group.CREATE.enabled() && (chargeable(stack) || repairable(stack));
    }

    public static int amount(ItemStack stack, FluidStack fluid) {
        if (!liquid(fluid) || !accepts(stack)) return -1;
        // Charging takes priority over repair. Vis rounds up to whole mB, so 250 missing needs 3.
        // Damage needs half a mB per point, rounded up, so damage 5 needs 3. The result is capped
        // at 1000 and at the fluid amount.
        long needed = chargeable(stack) ? (missing(stack) + 99) / 100 : (stack.m_41773_() + 1L) / 2;
        return (int) Math.min(1000, Math.min(fluid.getAmount(), needed));
    }

    public static ItemStack process(ItemStack stack, FluidStack fluid, int requested) {
        int available = amount(stack, fluid);
        // An empty stack means nothing happened; neither the fluid nor the input is changed.
        if (requested <= 0 || available <= 0) return ItemStack.f_41583_;
        int amount = Math.min(requested, available);
        ItemStack result = stack.m_255036_(1);
        if (result.m_41720_() instanceof CastingWandItem wand) {
            // The vis budget is offered to each primal in catalog order until it is used up. The
            // fluid is charged for the vis actually accepted, rounded up, so 150 accepted shrinks
            // it by 2 mB.
            int budget = amount * 100;
            int accepted = 0;
            for (Aspect aspect : TCAspects.catalog().primals()) {
                int take = wand.receiveVis(result, aspect, budget, false);
                budget -= take;
                accepted += take;
                if (budget == 0) break;
            }
            // A wand that takes no vis leaves the fluid and the input untouched.
            if (accepted == 0) return ItemStack.f_41583_;
            fluid.shrink((accepted + 99) / 100);
        } else {
            // Each mB removes 2 damage, never going below 0.
            result.m_41721_(Math.max(0, result.m_41773_() - amount * 2));
            fluid.shrink(amount);
        }
        // The input always loses one item, because only one item is processed per call.
        stack.m_41774_(1);
        return result;
    }
}
