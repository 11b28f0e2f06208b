/*
 * Intercepts each setCustomRenderer call inside LowDragLib's ModularUIRecipeCategory.addJEISlot.
 * For aspect ingredients, it substitutes an AspectRenderer whose render draws nothing. Every other
 * ingredient type keeps the renderer the caller passed.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import com.lowdragmc.lowdraglib.jei.ModularUIRecipeCategory;

import me.evrimex.thaumacont.base.compat.jei.ThaumaContinuumJei;

import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.ingredients.IIngredientRenderer;
import mezz.jei.api.ingredients.IIngredientType;

import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = ModularUIRecipeCategory.class, remap = false)
public abstract class GregTechAspectTooltipMixin {

    @Redirect(method = "addJEISlot",
              at = @At(value = "INVOKE", target = "Lmezz/jei/api/gui/builder/IRecipeSlotBuilder;setCustomRenderer(Lmezz/jei/api/ingredients/IIngredientType;Lmezz/jei/api/ingredients/IIngredientRenderer;)Lmezz/jei/api/gui/builder/IRecipeSlotBuilder;"),
              remap = false)
    private static IRecipeSlotBuilder omniverse$aspectTooltip(IRecipeSlotBuilder builder, IIngredientType type,
                                                              IIngredientRenderer renderer) {
        // Only the ThaumaContinuumJei.ASPECTS type is matched, and it is matched by reference.
        if (type == ThaumaContinuumJei.ASPECTS) {
            // The anonymous subclass overrides only render, so all other AspectRenderer behaviour
            // is inherited and only the drawing becomes a no-op.
            renderer = new ThaumaContinuumJei.AspectRenderer() {
                @Override
                public void render(GuiGraphics graphics, ThaumaContinuumJei.AspectValue aspect) {
                }
            };
        }
        // The original call is still made with either renderer, so the builder returned to
        // addJEISlot keeps its chaining.
        return builder.setCustomRenderer(type, renderer);
    }
}
