/*
 * The partial models the void backtank is drawn with in place of Create's copper ones.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.resources.ResourceLocation;

public final class ArcaneMachineRenderers
{
    public static final PartialModel TANK_COGS = PartialModel.of(new ResourceLocation("thaumacont_omniverse", "block/void_backtank/block_cogs"));
    public static final PartialModel TANK_SHAFT = PartialModel.of(new ResourceLocation("thaumacont_omniverse", "block/void_backtank/block_shaft_input"));

    private ArcaneMachineRenderers() {}
}
