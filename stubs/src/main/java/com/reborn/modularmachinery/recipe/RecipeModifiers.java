// Stand-in for Modular Machinery Reborn's RecipeModifiers: the upgrades acting on a running recipe; the stand-in machine has none.
package com.reborn.modularmachinery.recipe;

public final class RecipeModifiers {
    public static final RecipeModifiers NONE = new RecipeModifiers();
}
