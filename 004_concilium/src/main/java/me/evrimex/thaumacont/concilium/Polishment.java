/*
 * Polishment: turning one item into another with aspects (PolishmentRecipe). setup makes its
 * research available.
 */
package me.evrimex.thaumacont.concilium;

import me.evrimex.thaumacont.base.api.research.ResearchCategories;

public final class Polishment {
    public static void setup() { ResearchCategories.registerEnablement("thaumacont_concilium:POLISHMENT", () -> true); }

    private Polishment() {}
}
