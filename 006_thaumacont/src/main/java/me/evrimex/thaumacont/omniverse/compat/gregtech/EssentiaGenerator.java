/*
 * Multiblock generator whose recipe logic runs only while the GregTech feature group is enabled.
 * Its recipes start only when the machine's maximum voltage is at least 2048. Its display shows
 * the working state, a fixed production figure of 4096, the progress, and the contents of every
 * attached essentia hatch.
 */
package me.evrimex.thaumacont.omniverse.compat.gregtech;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.multiblock.MultiblockDisplayText;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;

import java.util.List;

import me.evrimex.thaumacont.omniverse.RevivalFeatures;

import net.minecraft.network.chat.Component;

public class EssentiaGenerator extends WorkableElectricMultiblockMachine {
    public EssentiaGenerator(IMachineBlockEntity holder) { super(holder); }

    @Override
    public boolean isRecipeLogicAvailable() {
        return RevivalFeatures.Group.GREGTECH.enabled() && super.isRecipeLogicAvailable();
    }

    @Override
    public boolean beforeWorking(GTRecipe recipe) {
        // All three conditions must hold each time a recipe is about to start, so disabling the
        // feature group stops new runs even while the structure stays formed.
        return RevivalFeatures.Group.GREGTECH.enabled() && getMaxVoltage() >= 2048L && super.beforeWorking(recipe);
    }

    /**
     * Returning false means a waiting recipe keeps its progress instead of losing it.
     */
    public boolean regressWhenWaiting() { return false; }

    public void addDisplayText(List<Component> text) {
        var display = MultiblockDisplayText.builder(text, isFormed())
                .setWorkingStatus(recipeLogic.isWorkingEnabled(), recipeLogic.isActive())
                .addEnergyProductionLine(4096L, 4096L);
        if (recipeLogic.isWaiting()) {
            display.addWorkPausedLine(false);
            text.addAll(recipeLogic.getFancyTooltip());
        } else {
            display.addWorkingStatusLine();
        }
        display.addProgressLine(recipeLogic.getProgress(), recipeLogic.getMaxProgress(), recipeLogic.getProgressPercent());
        text.add(Component.m_237110_("thaumacont_omniverse.gt.generator", 4096));
        // Each EssentiaHatch part adds its own amount and capacity line; other parts are skipped.
        for (var part : getParts()) if (part instanceof EssentiaHatch hatch) {
            text.add(Component.m_237110_("thaumacont_omniverse.gt.hatch_contents", hatch.amount(), hatch.capacity()));
        }
    }
}
