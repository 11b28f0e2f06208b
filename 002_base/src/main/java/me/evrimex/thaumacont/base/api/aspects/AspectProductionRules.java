/*
 * Passes proposed aspect amounts for an item or fluid through every registered addon rule in turn,
 * each rule seeing the previous rule's output. Context carries the producer id together with the
 * input item and fluid. The item and fluid entry points fill the unused side with an empty value.
 */
package me.evrimex.thaumacont.base.api.aspects;

import java.util.Objects;

import me.evrimex.thaumacont.base.api.util.ExtensionRegistry;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

/** Lets addons adjust the aspects produced from items and fluids. */
public class AspectProductionRules {
    public record Context(String producer, ItemStack item, FluidStack fluid) {
        public Context {
            // producer must be non-null; item and fluid are stored and returned through m_41777_
            // and copy().
            Objects.requireNonNull(producer);
            item = item.m_41777_();
            fluid = fluid.copy();
        }
        @Override public ItemStack item() { return item.m_41777_(); }
        @Override public FluidStack fluid() { return fluid.copy(); }
    }

    @FunctionalInterface public interface Rule {
        AspectAmounts apply(Context context, AspectAmounts proposed);
    }

    private static final ExtensionRegistry<Rule> RULES = new ExtensionRegistry<>();
    public static void register(String id, int priority, Rule rule) { RULES.register(id, priority, rule); }

    /** Runs every rule in registry order on a copy of the previous result; a null result is rejected. */
    public static AspectAmounts plan(Context context, AspectAmounts proposed) {
        AspectAmounts result = proposed.copy();
        for (var rule : RULES.entries())
            result = Objects.requireNonNull(rule.value().apply(context, result.copy())).copy();
        return result;
    }

    public static AspectAmounts item(String producer, ItemStack input, AspectAmounts proposed) {
        return plan(new Context(producer, input, FluidStack.EMPTY), proposed);
    }

    public static AspectAmounts fluid(String producer, FluidStack input, AspectAmounts proposed) {
        // The item side is filled with ItemStack.f_41583_.
        return plan(new Context(producer, ItemStack.f_41583_, input), proposed);
    }

    private AspectProductionRules() {}
}
