/*
 * Finds the block entity a menu refers to by reading a position from the packet buffer. If the
 * live entity at that spot has the wanted type, it is returned; otherwise a fresh, unattached one
 * is built from the block's default state.
 */
package me.evrimex.thaumacont.base.content;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class MenuBlockEntities {
	private MenuBlockEntities() {}

	public static <T extends BlockEntity> T resolve(Inventory inventory, FriendlyByteBuf data, Class<T> type,
			Block block, BiFunction<BlockPos, BlockState, T> factory) {
		BlockPos pos = data.m_130135_();
		BlockEntity existing = inventory.f_35978_.m_9236_().m_7702_(pos);
		// A removed entity of the right type is not reused, so a fresh one is built in that case.
		if (type.isInstance(existing) && !existing.m_58901_()) {
			return type.cast(existing);
		}
		T detached = factory.apply(pos, block.m_49966_());
		detached.m_7651_();
		return detached;
	}
}
