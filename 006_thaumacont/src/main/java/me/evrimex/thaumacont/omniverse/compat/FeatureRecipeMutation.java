/*
 * A recipe that changes itself with the feature switches: after each recipe reload
 * (FeatureRecipeLifecycle) every loaded recipe of this type brings its ingredients in line with
 * the groups that are on. Mixins give it to other mods' recipe classes.
 */
package me.evrimex.thaumacont.omniverse.compat;

public interface FeatureRecipeMutation
{
    void omniverse$applyFeatures();
}
