// Stand-in for Create's ControlsHandler: the client side of steering a contraption from its controls; called members only.
package com.simibubi.create.content.contraptions.actors.trainControls;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

public final class ControlsHandler {
    private static Entity entity;
    private static BlockPos controlsPos;

    private ControlsHandler() {}

    public static void startControlling(Entity contraption, BlockPos pos) { entity = contraption; controlsPos = pos; }

    public static void stopControlling() { entity = null; controlsPos = null; }

    public static Entity getContraption() { return entity; }

    public static BlockPos getControlsPos() { return controlsPos; }

    /** Each client tick while controlling. */
    public static void tick() {}
}
