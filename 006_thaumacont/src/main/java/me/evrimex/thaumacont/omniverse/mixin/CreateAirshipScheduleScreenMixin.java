/*
 * Adapts Create's schedule screen to airships. Every GuiGameElement.of(ItemStack) call in
 * renderInput, renderBg and m_7286_ has its stack passed through AirshipSchedulePresentation.icon.
 * While AirshipSchedulePresentation.active() is true, the viable station list comes from
 * AirshipClient.scheduleStations instead of Create's lookup.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import com.simibubi.create.content.trains.schedule.IScheduleInput;
import com.simibubi.create.content.trains.schedule.ScheduleScreen;

import java.util.List;

import me.evrimex.thaumacont.omniverse.compat.create.airship.AirshipClient;
import me.evrimex.thaumacont.omniverse.compat.create.airship.AirshipSchedulePresentation;

import net.createmod.catnip.data.IntAttached;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ScheduleScreen.class, remap = false)
public abstract class CreateAirshipScheduleScreenMixin {
    /**
     * require = 2 makes loading fail unless at least two matching calls are found across the
     * listed methods, so a changed target surfaces immediately.
     */
    @ModifyArg(
        method = {"renderInput", "renderBg", "m_7286_"},
        at = @At(
            value = "INVOKE",
            target = "Lnet/createmod/catnip/gui/element/GuiGameElement;of(Lnet/minecraft/world/item/ItemStack;)Lnet/createmod/catnip/gui/element/GuiGameElement$GuiRenderBuilder;"
        ),
        index = 0,
        require = 2
    )
    private ItemStack omniverse$stationIcon(ItemStack stack) {
        return AirshipSchedulePresentation.icon(stack);
    }

    @Inject(method = "getViableStations", at = @At("HEAD"), cancellable = true)
    private void omniverse$airshipStations(IScheduleInput input, CallbackInfoReturnable<List<IntAttached<String>>> cir) {
        // When inactive, no value is set and Create computes its own station list.
        if (AirshipSchedulePresentation.active()) {
            cir.setReturnValue(AirshipClient.scheduleStations());
        }
    }
}
