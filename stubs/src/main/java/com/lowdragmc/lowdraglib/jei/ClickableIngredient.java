// Stand-in for LowDragLib's ClickableIngredient: a typed ingredient at a screen area; called members only.
package com.lowdragmc.lowdraglib.jei;

import mezz.jei.api.ingredients.ITypedIngredient;

public record ClickableIngredient(ITypedIngredient<?> ingredient, int x, int y, int width, int height) {
}
