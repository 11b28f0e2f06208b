/*
 * Adds a machine's aspect ports to the hatch collection the controller builds, so code that reads
 * that collection, such as the recipe budget checks, sees them too.
 */
package me.evrimex.thaumacont.futures.mixin;

import com.reborn.modularmachinery.block.MachineControllerBlockEntity;
import com.reborn.modularmachinery.machine.HatchCollection;
import com.reborn.modularmachinery.machine.MachineDefinition;

import me.evrimex.thaumacont.futures.compat.machinery.MachineAspectPorts;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adds the machine's aspect ports to the hatches the controller collects.
 */
@Mixin(value = MachineControllerBlockEntity.class, remap = false)
public abstract class MachineryPortsMixin {
	@Inject(method = "collectHatches", at = @At("RETURN"))
	private void omniverse$ports(Level level, BlockPos position, MachineDefinition machine,
								 CallbackInfoReturnable<HatchCollection> callback) {
		// Runs at RETURN, so collect gets the finished collection together with the same level,
		// position and definition. The returned reference itself is not replaced.
		MachineAspectPorts.collect(callback.getReturnValue(), level, position, machine);
	}
}
