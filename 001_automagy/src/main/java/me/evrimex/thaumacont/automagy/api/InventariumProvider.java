/*
 * Functional contract that maps a block entity and a side to an optional item handler; the default
 * identity ignores the side and derives from the tile alone.
 */
package me.evrimex.thaumacont.automagy.api;

import java.util.Optional;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.items.IItemHandler;

@FunctionalInterface
public interface InventariumProvider {
    Optional<IItemHandler> inventory(BlockEntity tile, Direction side);

    default Object identity(BlockEntity tile, Direction side) {
        return tile.m_58899_().m_7949_();
    }
}
