// Stand-in for Create's BacktankRenderer: no models are baked, so none is given; called members only.
package com.simibubi.create.content.equipment.armor;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import net.minecraft.world.level.block.state.BlockState;

public class BacktankRenderer {
    public static PartialModel getCogsModel(BlockState state) { return null; }

    public static PartialModel getShaftModel(BlockState state) { return null; }
}
