/* SKELETON */
package me.evrimex.thaumacont.base.content;

public class MetalRecipeIngredients {
}
