/*
 * Turns a recipe's essentia costs into final costs, first adding an optional surcharge per net
 * item and then scaling every amount by a multiplier, rounding up.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;

/** Costing policy for crucible recipes. */
public final class CrucibleBalance {
    private CrucibleBalance() {}
    public static boolean validMultiplier(Object value) {
        if ("default".equals(value)) return true;
        if (!(value instanceof String) && !(value instanceof Number)) return false;
        // Accepts strings or numbers that parse to a finite value of zero or more. For example,
        // "1.5" passes while "-1" and "Infinity" fail.
        try { double n = Double.parseDouble(value.toString()); return Double.isFinite(n) && n >= 0D; }
        catch (NumberFormatException e) { return false; }
    }

    static double multiplier(Object value, boolean omniverse) {
        // Expects a value already accepted by validMultiplier. "default" means 2 in omniverse mode
        // and 1 otherwise.
        return "default".equals(value) ? (omniverse ? 2D : 1D) : Double.parseDouble(value.toString());
    }

    static AspectAmounts costs(AspectAmounts recipe, AspectAmounts unit, int netCount, boolean balance, double multiplier) {
        AspectAmounts adjusted = recipe.copy();
        // Each positive unit amount times netCount is merged in, capped at Integer.MAX_VALUE. For
        // example, 3 per item with netCount 4 adds 12.
        if (balance && netCount > 0) unit.view().forEach((aspect, n) -> { if (n > 0) adjusted.merge(aspect, (int) Math.min(Integer.MAX_VALUE, (long) n * netCount)); });
        if (multiplier == 1D) return adjusted;
        AspectAmounts result = new AspectAmounts();
        // Scaled amounts round up, so 5 at multiplier 1.5 becomes 8.
        adjusted.view().forEach((aspect, n) -> result.add(aspect, (int) Math.ceil(n * multiplier)));
        return result;
    }
}
