/*
 * Recipes implementing this are told by FutureLifecycle to re-apply feature settings.
 */
package me.evrimex.thaumacont.futures;

public interface FeatureRecipeMutation {
    void omniverse$applyFeatures();
}
