// Stand-in for Forge's IClientFluidTypeExtensions: a fluid type's textures and tint; called members only.
package net.minecraftforge.client.extensions.common;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.material.FluidState;

public interface IClientFluidTypeExtensions {
	IClientFluidTypeExtensions DEFAULT = new IClientFluidTypeExtensions() { };

	/** The extensions the fluid's type hands out in initializeClient, else DEFAULT. */
	static IClientFluidTypeExtensions of(net.minecraft.world.level.material.Fluid fluid) {
		IClientFluidTypeExtensions[] found = {DEFAULT};
		net.minecraftforge.fluids.FluidType type = fluid.getFluidType();
		if (type != null) type.initializeClient(extensions -> found[0] = extensions);
		return found[0];
	}

	default ResourceLocation getStillTexture(net.minecraftforge.fluids.FluidStack stack) {
		return getStillTexture();
	}

	default int getTintColor(net.minecraftforge.fluids.FluidStack stack) {
		return 0xFFFFFFFF;
	}

	default ResourceLocation getStillTexture() {
		return null;
	}

	default ResourceLocation getFlowingTexture() {
		return null;
	}

	default int getTintColor(FluidState state, BlockAndTintGetter level, BlockPos pos) {
		return 0xFFFFFFFF;
	}
}
