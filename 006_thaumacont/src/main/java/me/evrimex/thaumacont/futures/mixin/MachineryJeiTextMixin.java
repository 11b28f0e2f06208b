/*
 * Extends the JEI text of a machine recipe with one row for each aspect requirement. These rows
 * are appended after the rows the original method built, and all other requirement types are
 * skipped.
 */
package me.evrimex.thaumacont.futures.mixin;

import com.reborn.modularmachinery.recipe.IOType;
import com.reborn.modularmachinery.recipe.MachineRecipe;
import com.reborn.modularmachinery.recipe.MachineRequirement;

import java.util.ArrayList;
import java.util.List;

import me.evrimex.thaumacont.futures.compat.machinery.AspectRequirement;

import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adds a row per aspect requirement to Machinery's JEI recipe text.
 */
@Mixin(targets = "com.reborn.modularmachinery.client.jei.MachineRecipeText", remap = false)
public abstract class MachineryJeiTextMixin {
	@Inject(method = "tips", at = @At("RETURN"), cancellable = true)
	private static void omniverse$aspects(MachineRecipe recipe, CallbackInfoReturnable<List<List<String>>> callback) {
		// Copied into a new ArrayList so that rows can be appended whatever kind of list the
		// original returned.
		ArrayList<List<String>> rows = new ArrayList<>(callback.getReturnValue());
		for (MachineRequirement raw : recipe.requirements()) {
			if (!(raw instanceof AspectRequirement requirement)) continue;
			ArrayList<String> row = new ArrayList<>();
			// The first entry puts the amount, the aspect tag, the vis-or-essentia unit key and
			// the input-or-output key into one translated line.
			row.add(Component.m_237110_("omniverse.machine.requirement",
					requirement.amount, requirement.aspectTag, Component.m_237115_(
							requirement.vis ? "omniverse.machine.centivis" : "omniverse.machine.essentia"),
					Component.m_237115_(requirement.ioType() == IOType.INPUT
							? "omniverse.machine.input" : "omniverse.machine.output"))
					.getString());
			if (requirement.perTick())
				row.add(Component.m_237115_("omniverse.machine.each_tick").getString());
			// Chance is a fraction: for example, 0.25 is passed as 25.0, and a chance of 1 or more
			// adds no line.
			if (requirement.chance < 1)
				row.add(Component.m_237110_("omniverse.machine.chance",
						requirement.chance * 100).getString());
			if (requirement.isParallelizeUnaffected())
				row.add(Component.m_237115_("omniverse.machine.unaffected").getString());
			rows.add(row);
		}
		// The new rows follow the original rows, in the order of the recipe's requirements.
		callback.setReturnValue(rows);
	}
}
