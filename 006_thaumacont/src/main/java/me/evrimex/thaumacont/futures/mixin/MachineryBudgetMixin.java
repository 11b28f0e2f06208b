/*
 * Adds a budget gate to every step of a machine recipe. Each of the six check-and-run methods for
 * start, tick and finish forwards to one shared check with a stage number. That check can only
 * force false; when the budget fits, it leaves the callback alone and the original method decides.
 * The parallelism hook runs after the original calculation and passes its result through the
 * budget limit.
 */
package me.evrimex.thaumacont.futures.mixin;

import com.reborn.modularmachinery.machine.HatchCollection;
import com.reborn.modularmachinery.recipe.MachineRecipe;
import com.reborn.modularmachinery.recipe.RecipeModifiers;

import me.evrimex.thaumacont.futures.compat.machinery.AspectRecipeBudget;

import net.minecraft.util.RandomSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adds the aspect budget to {@link MachineRecipe}: every start, tick and finish
 * step, and its check, fails when the budget does not fit, and the recipe's
 * parallelism is capped by what the budget allows.
 */
@Mixin(value = MachineRecipe.class, remap = false)
public abstract class MachineryBudgetMixin {
	// stage 0 is start, 1 is tick, 2 is finish
	@Inject(method = "canStart(Lcom/reborn/modularmachinery/machine/HatchCollection;Lcom/reborn/modularmachinery/recipe/RecipeModifiers;)Z",
			at = @At("HEAD"), cancellable = true)
	private void omniverse$canStart(HatchCollection ports, RecipeModifiers modifiers, CallbackInfoReturnable<Boolean> callback) {
		// Uses the start stage, the same as start below, so the check and the step agree.
		this.omniverse$check(ports, 0, callback);
	}
	/**
	 * Tests the budget with recipe.parallelism() as the count. A fitting budget never forces true;
	 * it only leaves the original result in place.
	 */
	private void omniverse$check(HatchCollection ports, int stage, CallbackInfoReturnable<Boolean> callback) {
		MachineRecipe recipe = (MachineRecipe) (Object) this;
		if (!AspectRecipeBudget.fits(recipe, ports, stage, recipe.parallelism()))
			callback.setReturnValue(false);
	}
	@Inject(method = "canTick(Lcom/reborn/modularmachinery/machine/HatchCollection;Lcom/reborn/modularmachinery/recipe/RecipeModifiers;)Z",
			at = @At("HEAD"), cancellable = true)
	private void omniverse$canTick(HatchCollection ports, RecipeModifiers modifiers, CallbackInfoReturnable<Boolean> callback) {
		// Stage 1 is shared by canTick and tick.
		this.omniverse$check(ports, 1, callback);
	}

	@Inject(method = "canFinish(Lcom/reborn/modularmachinery/machine/HatchCollection;Lcom/reborn/modularmachinery/recipe/RecipeModifiers;)Z",
			at = @At("HEAD"), cancellable = true)
	private void omniverse$canFinish(HatchCollection ports, RecipeModifiers modifiers, CallbackInfoReturnable<Boolean> callback) {
		this.omniverse$check(ports, 2, callback);
	}

	/**
	 * start is gated on its own, so a caller that runs it without canStart is still refused when
	 * the budget does not fit.
	 */
	@Inject(method = "start(Lcom/reborn/modularmachinery/machine/HatchCollection;Lnet/minecraft/util/RandomSource;Lcom/reborn/modularmachinery/recipe/RecipeModifiers;)Z",
			at = @At("HEAD"), cancellable = true)
	private void omniverse$start(HatchCollection ports, RandomSource random, RecipeModifiers modifiers, CallbackInfoReturnable<Boolean> callback) {
		this.omniverse$check(ports, 0, callback);
	}

	@Inject(method = "tick(Lcom/reborn/modularmachinery/machine/HatchCollection;Lnet/minecraft/util/RandomSource;Lcom/reborn/modularmachinery/recipe/RecipeModifiers;)Z",
			at = @At("HEAD"), cancellable = true)
	private void omniverse$tick(HatchCollection ports, RandomSource random, RecipeModifiers modifiers, CallbackInfoReturnable<Boolean> callback) {
		this.omniverse$check(ports, 1, callback);
	}

	/**
	 * finish shares stage 2 with canFinish.
	 */
	@Inject(method = "finish(Lcom/reborn/modularmachinery/machine/HatchCollection;Lnet/minecraft/util/RandomSource;Lcom/reborn/modularmachinery/recipe/RecipeModifiers;)Z",
			at = @At("HEAD"), cancellable = true)
	private void omniverse$finish(HatchCollection ports, RandomSource random, RecipeModifiers modifiers, CallbackInfoReturnable<Boolean> callback) {
		this.omniverse$check(ports, 2, callback);
	}

	/**
	 * Caps the computed parallelism by the aspect budget.
	 */
	@Inject(method = "parallelism(Lcom/reborn/modularmachinery/machine/HatchCollection;Lcom/reborn/modularmachinery/recipe/RecipeModifiers;I)I",
			at = @At("RETURN"), cancellable = true)
	private void omniverse$parallel(HatchCollection ports, RecipeModifiers modifiers, int ceiling,
									CallbackInfoReturnable<Integer> callback) {
		// At RETURN the original result is already computed. It becomes the input to limit, and
		// whatever limit returns replaces it: for example, an original 8 goes in and the budget's
		// answer comes out. The ceiling argument is not used here.
		callback.setReturnValue(AspectRecipeBudget.limit((MachineRecipe) (Object) this, ports, callback.getReturnValue()));
	}
}
