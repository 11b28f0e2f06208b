/*
 * Fills a Botania petal apothecary with water as a fallback. It only fills an empty one, needs at
 * least one bucket offered, always takes exactly one bucket, and marks the entity changed only
 * when executing.
 */
package me.evrimex.thaumacont.futures.expansion;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.fluids.FluidType;

import vazkii.botania.api.block.PetalApothecary;

final class UrnBotania {

	static int fill(BlockEntity target, int amount, boolean execute) {
		if (amount < FluidType.BUCKET_VOLUME || !(target instanceof PetalApothecary apothecary)
				|| apothecary.getFluid() != PetalApothecary.State.EMPTY)
			return 0;
		if (execute) {
			apothecary.setFluid(PetalApothecary.State.WATER);
			target.m_6596_();
		}
		return FluidType.BUCKET_VOLUME;
	}

}
