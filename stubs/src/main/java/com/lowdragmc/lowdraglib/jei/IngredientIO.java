// Stand-in for LowDragLib's IngredientIO: whether a slot's ingredient goes in or comes out; called members only.
package com.lowdragmc.lowdraglib.jei;

public enum IngredientIO {
    INPUT, OUTPUT, CATALYST, RENDER_ONLY
}
