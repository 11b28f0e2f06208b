// Stand-in for GregTech CEu's RecipeCapability: a kind of recipe content, such as items or essentia; called members only.
package com.gregtechceu.gtceu.api.capability.recipe;

public abstract class RecipeCapability<T> {
    public final String name;

    protected RecipeCapability(String name) { this.name = name; }
}
