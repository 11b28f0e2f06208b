// Stand-in for GregTech CEu's WorkableElectricMultiblockMachine: a powered multiblock controller with recipe logic and parts; called members only.
package com.gregtechceu.gtceu.api.machine.multiblock;

import java.util.ArrayList;
import java.util.List;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import net.minecraft.network.chat.Component;

public class WorkableElectricMultiblockMachine extends MetaMachine {
    /** The recipe progress of the controller. */
    public static class RecipeLogic {
        private boolean workingEnabled = true, active, waiting;
        private int progress, maxProgress;

        public boolean isWorkingEnabled() { return workingEnabled; }
        public boolean isActive() { return active; }
        public boolean isWaiting() { return waiting; }
        public List<Component> getFancyTooltip() { return List.of(); }
        public int getProgress() { return progress; }
        public int getMaxProgress() { return maxProgress; }
        public double getProgressPercent() { return maxProgress == 0 ? 0 : (double) progress / maxProgress; }
    }

    protected final RecipeLogic recipeLogic = new RecipeLogic();
    private final List<MetaMachine> parts = new ArrayList<>();
    private boolean formed;

    public WorkableElectricMultiblockMachine(IMachineBlockEntity holder) { super(holder); }

    public boolean isRecipeLogicAvailable() { return formed; }
    public boolean beforeWorking(GTRecipe recipe) { return true; }
    /** The voltage of the best energy output hatch; none are matched here. */
    public long getMaxVoltage() { return 0; }
    public boolean isFormed() { return formed; }
    public List<MetaMachine> getParts() { return parts; }
}
