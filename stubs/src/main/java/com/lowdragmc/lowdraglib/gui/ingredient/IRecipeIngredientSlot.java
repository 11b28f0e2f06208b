// Stand-in for LowDragLib's IRecipeIngredientSlot: a widget that shows a recipe ingredient to recipe viewers; called members only.
package com.lowdragmc.lowdraglib.gui.ingredient;

import java.util.List;

import com.lowdragmc.lowdraglib.jei.IngredientIO;
import net.minecraft.network.chat.Component;

public interface IRecipeIngredientSlot {
    IngredientIO getIngredientIO();

    List<Component> getFullTooltipTexts();

    List<Object> getXEIIngredients();
}
