/*
 * Offers fluid to a block entity and returns how much it takes. Each side's fluid handler is
 * simulated in turn, and the first that accepts anything is filled for real. Botania's apothecary
 * is tried only when no handler accepts.
 */
package me.evrimex.thaumacont.futures.expansion;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fml.ModList;

public final class UrnRecipients {

	private UrnRecipients() {
	}

	/**
	 * The trailing null asks for the unsided capability after all six faces have been tried.
	 */
	private static final Direction[] FACES = { Direction.UP, Direction.DOWN, Direction.NORTH, Direction.SOUTH,
			Direction.WEST, Direction.EAST, null };

	public static int fill(BlockEntity target, int amount, boolean execute) {
		// Removed entities, other urns and non-positive amounts take nothing.
		if (target == null || target.m_58901_() || target instanceof EverfullUrn.Tile || amount <= 0)
			return 0;
		for (Direction side : FACES) {
			IFluidHandler handler = target.getCapability(ForgeCapabilities.FLUID_HANDLER, side).resolve().orElse(null);
			if (handler == null)
				continue;
			// Results are clamped to 0..amount, and the executed fill to the simulated amount, so
			// an odd handler report cannot inflate the count.
			int accepted = Math.max(0, Math.min(amount,
					handler.fill(new FluidStack(Fluids.f_76193_, amount), IFluidHandler.FluidAction.SIMULATE)));
			if (accepted > 0)
				return execute
						? Math.max(0, Math.min(accepted,
								handler.fill(new FluidStack(Fluids.f_76193_, accepted),
										IFluidHandler.FluidAction.EXECUTE)))
						: accepted;
		}
		return ModList.get().isLoaded("botania") ? UrnBotania.fill(target, amount, execute) : 0;
	}

}
