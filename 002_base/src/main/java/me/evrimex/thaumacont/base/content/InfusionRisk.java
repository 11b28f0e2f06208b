/*
 * How unstable an infusion is or would be: the recipe's own instability, what the altar's layout
 * and devices add (environment), and the current total.
 */
package me.evrimex.thaumacont.base.content;

public record InfusionRisk(int recipe, int environment, int current) {
    /** The risk of a craft about to start: the total is recipe plus environment. */
    public static InfusionRisk preview(int recipe, int environment) { return new InfusionRisk(recipe, environment, recipe + environment); }
}
