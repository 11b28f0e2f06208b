// Stand-in for Modular Machinery's MachineRecipeText: the text rows of a machine recipe in JEI; called members only.
package com.reborn.modularmachinery.client.jei;

import java.util.List;

import com.reborn.modularmachinery.recipe.MachineRecipe;

public class MachineRecipeText {
    /** One row per requirement that has text; the stand-in's requirement types have none. */
    public static List<List<String>> tips(MachineRecipe recipe) { return List.of(); }
}
