/*
 * Abstract subclass of VisNetworkNodeBlockEntity that only passes type, position and state to the
 * super constructor and adds no behaviour.
 */
package me.evrimex.thaumacont.base.api.visnet;

import me.evrimex.thaumacont.base.content.VisNetworkNodeBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class TileVisNode extends VisNetworkNodeBlockEntity {
    protected TileVisNode(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
