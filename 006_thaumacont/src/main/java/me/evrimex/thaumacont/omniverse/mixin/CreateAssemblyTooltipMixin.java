/*
 * Replaces JEI tooltips for sequenced-assembly steps whose recipe is a non-spouting
 * ArcaneProcessingRecipe. The code rebuilds the row of step widgets from each sub-category width
 * plus 3-wide gaps, then turns mouseX into an offset inside the step under the cursor. Over a
 * step's icon area it returns ArcaneAssemblyTooltips.lines; otherwise Create's tooltip logic runs.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import com.simibubi.create.compat.jei.category.SequencedAssemblyCategory;
import com.simibubi.create.compat.jei.category.sequencedAssembly.SequencedAssemblySubCategory;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;
import com.simibubi.create.content.processing.sequenced.SequencedRecipe;

import java.util.List;

import me.evrimex.thaumacont.omniverse.compat.create.ArcaneAssemblyTooltips;
import me.evrimex.thaumacont.omniverse.compat.create.ArcaneProcessingRecipe;

import mezz.jei.api.gui.ingredient.IRecipeSlotsView;

import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = SequencedAssemblyCategory.class, remap = false)
public abstract class CreateAssemblyTooltipMixin {
    @Shadow
    private SequencedAssemblySubCategory getSubCategory(SequencedRecipe<?> recipe) {
        throw new AssertionError();
    }

    @Inject(method = "getTooltipStrings(Lcom/simibubi/create/content/processing/sequenced/SequencedAssemblyRecipe;Lmezz/jei/api/gui/ingredient/IRecipeSlotsView;DD)Ljava/util/List;", at = @At("HEAD"), cancellable = true)
    private void omniverse$tooltip(SequencedAssemblyRecipe recipe, IRecipeSlotsView slots, double mouseX, double mouseY, CallbackInfoReturnable<List<Component>> cir) {
        // Only mouseY strictly between 5 and 84 is handled.
        if (mouseY <= 5 || mouseY >= 84) return;
        // Ends as the sum of widths plus the gaps between steps: widths 20 and 30 give -3 + 23 +
        // 33 = 53.
        int mouse = -3;
        for (SequencedRecipe<?> step : recipe.getSequence()) {
            mouse += getSubCategory(step).getWidth() + 3;
        }
        // Shifts mouseX so 0 is the left edge of the centred row, using integer halves. With total
        // 53 and background width 177, this gives mouseX + 26 - 88, so mouseX 62 maps to 0.
        double position = mouseX + mouse / 2 - ((SequencedAssemblyCategory) (Object) this).getBackground().getWidth() / 2;
        int index = 0;
        for (SequencedRecipe<?> step : recipe.getSequence()) {
            int width = getSubCategory(step).getWidth();
            // A non-arcane step under the cursor does not break; position then goes negative for
            // later steps, so no tooltip is set.
            if (position >= 0 && position < width && step.getRecipe() instanceof ArcaneProcessingRecipe processing) {
                // The icon zone is 14 <= mouseY < 33 and 4 <= position < 22 within the step. index
                // + 1 is the 1-based step number.
                if (mouseY >= 14 && mouseY < 33 && position >= 4 && position < 22 && !processing.spouting()) {
                    cir.setReturnValue(ArcaneAssemblyTooltips.lines(processing, index + 1));
                }
                break;
            }
            // Moves the offset past this step and its 3-wide gap.
            position -= width + 3;
            index++;
        }
    }
}
