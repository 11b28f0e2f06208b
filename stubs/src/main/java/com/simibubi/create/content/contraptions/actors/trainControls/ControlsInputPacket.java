// Stand-in for Create's ControlsInputPacket: the keys a player holds at a contraption's controls; called members only.
package com.simibubi.create.content.contraptions.actors.trainControls;

import java.util.Collection;

import net.minecraft.core.BlockPos;

public record ControlsInputPacket(Collection<Integer> activatedButtons, boolean press, int contraptionEntityId, BlockPos controlsPos, boolean stopControlling) {
}
