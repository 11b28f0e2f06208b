// Stand-in for LowDragLib's ModularUIRecipeCategory: a JEI category drawn by LowDragLib widgets; called members only.
package com.lowdragmc.lowdraglib.jei;

public abstract class ModularUIRecipeCategory<T> {
}
