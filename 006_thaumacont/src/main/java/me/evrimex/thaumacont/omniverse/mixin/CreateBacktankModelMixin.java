/*
 * Makes Create's backtank renderer use ArcaneMachineRenderers.TANK_COGS and TANK_SHAFT when the
 * block state is ArcaneCreateContent.BACKTANK, checked with m_60713_. Every other state keeps
 * Create's own model choice. The two hooks are independent, each running at the head of its static
 * lookup and returning early only for this block.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import com.simibubi.create.content.equipment.armor.BacktankRenderer;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import me.evrimex.thaumacont.omniverse.compat.create.ArcaneCreateContent;
import me.evrimex.thaumacont.omniverse.compat.create.ArcaneMachineRenderers;

import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = BacktankRenderer.class, remap = false)
public class CreateBacktankModelMixin {
    @Inject(method = "getCogsModel", at = @At("HEAD"), cancellable = true)
    private static void omniverse$cogs(BlockState state, CallbackInfoReturnable<PartialModel> cir) {
        if (state.m_60713_(ArcaneCreateContent.BACKTANK.get())) {
            cir.setReturnValue(ArcaneMachineRenderers.TANK_COGS);
        }
    }

    @Inject(method = "getShaftModel", at = @At("HEAD"), cancellable = true)
    private static void omniverse$shaft(BlockState state, CallbackInfoReturnable<PartialModel> cir) {
        if (state.m_60713_(ArcaneCreateContent.BACKTANK.get())) {
            cir.setReturnValue(ArcaneMachineRenderers.TANK_SHAFT);
        }
    }
}
