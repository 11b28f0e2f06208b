// Stand-in for Forge's IClientFluidTypeExtensions: a fluid type's textures and tint; called members only.
package net.minecraftforge.client.extensions.common;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.material.FluidState;

public interface IClientFluidTypeExtensions {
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
