/*
 * Adds a key shortcut on the client for leaving airship controls. At the head of each
 * ControlsHandler tick it checks four things: mc.f_91074_ is set and mc.f_91080_ is null, the
 * controlled contraption is an AirshipEntity, AirshipClient.shiftStopsControlling allows it, and
 * the f_92090_ key is actually pressed. When all hold, it stops controlling, sends a final input
 * packet to the server and cancels the rest of the tick.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import com.simibubi.create.AllPackets;
import com.simibubi.create.content.contraptions.actors.trainControls.ControlsHandler;
import com.simibubi.create.content.contraptions.actors.trainControls.ControlsInputPacket;
import com.simibubi.create.foundation.utility.ControlsUtil;

import java.util.List;

import me.evrimex.thaumacont.omniverse.compat.create.airship.AirshipClient;
import me.evrimex.thaumacont.omniverse.compat.create.airship.AirshipEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ControlsHandler.class, remap = false)
public abstract class CreateAirshipControlsExitMixin {
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private static void omniverse$releaseOnShift(CallbackInfo ci) {
        var mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && mc.f_91080_ == null
            && ControlsHandler.getContraption() instanceof AirshipEntity ship
            && AirshipClient.shiftStopsControlling(ship)
            && ControlsUtil.isActuallyPressed(mc.f_91066_.f_92090_)) {

            // Read before stopControlling, then used in the packet sent afterwards.
            BlockPos pos = ControlsHandler.getControlsPos();
            ControlsHandler.stopControlling();
            // The empty key list means no pressed inputs are reported for the ship identified by
            // m_19879_() at the controls pos.
            AllPackets.getChannel().sendToServer(new ControlsInputPacket(
                List.of(),
                false,
                ship.m_19879_(),
                pos,
                true
            ));
            // The key is cleared with m_7249_(false), and then the rest of ControlsHandler.tick is
            // cancelled for this tick.
            mc.f_91066_.f_92090_.m_7249_(false);
            ci.cancel();
        }
    }
}
