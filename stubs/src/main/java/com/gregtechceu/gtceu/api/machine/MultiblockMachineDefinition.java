// Stand-in for GregTech CEu's MultiblockMachineDefinition: a multiblock controller's definition with its recipe types; called members only.
package com.gregtechceu.gtceu.api.machine;

import com.gregtechceu.gtceu.api.recipe.GTRecipeType;
import net.minecraft.resources.ResourceLocation;

public class MultiblockMachineDefinition extends MachineDefinition {
    private GTRecipeType[] recipeTypes = new GTRecipeType[0];

    public MultiblockMachineDefinition(ResourceLocation id) { super(id); }

    public GTRecipeType[] getRecipeTypes() { return recipeTypes; }
    public void setRecipeTypes(GTRecipeType... recipeTypes) { this.recipeTypes = recipeTypes; }
}
