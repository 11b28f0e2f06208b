/*
 * Makes JEI's FluidIngredientHelper.isValidIngredient return true for non-empty FluidStacks of the
 * TCFluids.DEATH fluid, answering before JEI's own check runs. Every other ingredient falls
 * through to JEI. With require = 0, the game still loads if the target method is not found.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import me.evrimex.thaumacont.base.content.TCFluids;

import net.minecraftforge.fluids.FluidStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "mezz.jei.library.plugins.vanilla.ingredients.fluid.FluidIngredientHelper", remap = false)
public abstract class JeiFiniteFluidMixin {

    @Inject(method = "isValidIngredient(Ljava/lang/Object;)Z", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void omniverse$deathWaterIngredient(Object ingredient, CallbackInfoReturnable<Boolean> callback) {
        if (ingredient instanceof FluidStack fluid && !fluid.isEmpty() && fluid.getFluid() == TCFluids.DEATH.get()) {
            callback.setReturnValue(true);
        }
    }
}
