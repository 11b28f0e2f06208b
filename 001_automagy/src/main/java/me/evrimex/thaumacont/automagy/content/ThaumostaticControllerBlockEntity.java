/*
 * The thaumostatic controller: spires linked to it draw vis through it when their own spot has
 * none, while it is active, that is while it gets no redstone signal.
 */
package me.evrimex.thaumacont.automagy.content;

import me.evrimex.thaumacont.base.content.ArcaneDevices;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class ThaumostaticControllerBlockEntity extends ArcaneDevices.DeviceEntity {
    public ThaumostaticControllerBlockEntity(BlockPos pos, BlockState state) {
        super(Content.THAUMOSTATIC_CONTROLLER_TILE.get(), pos, state);
    }

    public boolean active() {
        return !powered();
    }
}
