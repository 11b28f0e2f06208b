/*
 * Hands sliding-door behaviour on airship contraptions to AirshipEntity. shouldOpen follows the
 * ship's doorsOpen unless the context is disabled. On an airship's first movement, shouldUpdate
 * stores the open state in the context's "Open" tag and reports whether it changed, bypassing
 * Create's own check.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import com.simibubi.create.content.contraptions.behaviour.MovementContext;
import com.simibubi.create.content.decoration.slidingDoor.SlidingDoorMovementBehaviour;

import me.evrimex.thaumacont.omniverse.compat.create.airship.AirshipEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = SlidingDoorMovementBehaviour.class, remap = false)
public abstract class CreateAirshipDoorsMixin {
    @Inject(method = "shouldOpen", at = @At("HEAD"), cancellable = true)
    private void omniverse$airshipDock(MovementContext context, CallbackInfoReturnable<Boolean> cir) {
        if (context.contraption.entity instanceof AirshipEntity ship) {
            cir.setReturnValue(!context.disabled && ship.doorsOpen(context));
        }
    }

    @Inject(method = "shouldUpdate", at = @At("HEAD"), cancellable = true)
    private void omniverse$initialDock(MovementContext context, boolean open, CallbackInfoReturnable<Boolean> cir) {
        if (context.contraption.entity instanceof AirshipEntity && context.firstMovement) {
            // Update is true when no "Open" tag exists yet or the stored value differs; for
            // example, stored true with open false gives true. The tag is then overwritten, and
            // later movements use Create's method.
            boolean update = !context.data.m_128441_("Open") || context.data.m_128471_("Open") != open;
            context.data.m_128379_("Open", open);
            cir.setReturnValue(update);
        }
    }
}
