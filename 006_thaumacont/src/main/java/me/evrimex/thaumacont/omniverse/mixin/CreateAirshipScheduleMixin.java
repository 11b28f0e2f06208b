/*
 * When a schedule edit packet is handled, the edited schedule is also saved onto the sender's held
 * airship schedule item. The work is queued through enqueueWork, and Create's own handle still
 * runs, since nothing cancels it.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import com.simibubi.create.content.trains.schedule.Schedule;
import com.simibubi.create.content.trains.schedule.ScheduleEditPacket;

import me.evrimex.thaumacont.omniverse.compat.create.airship.AirshipContent;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ScheduleEditPacket.class, remap = false)
public abstract class CreateAirshipScheduleMixin {
    @Shadow
    private Schedule schedule;

    @Inject(method = "handle", at = @At("HEAD"))
    private void omniverse$saveAirshipSchedule(NetworkEvent.Context context, CallbackInfoReturnable<Boolean> cir) {
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // A packet with no sending player is ignored.
            if (player == null) {
                return;
            }
            ItemStack stack = player.m_21205_();
            // Only the AirshipContent.SCHEDULE item is written, and only for at most 256 entries;
            // a 257-entry schedule leaves the stack untouched.
            if (!stack.m_150930_(AirshipContent.SCHEDULE.get()) || schedule.entries.size() > 256) {
                return;
            }
            // An empty schedule removes the "Schedule" tag, while any other schedule is written in
            // full via schedule.write().
            if (schedule.entries.isEmpty()) {
                stack.m_41749_("Schedule");
            } else {
                stack.m_41784_().m_128365_("Schedule", schedule.write());
            }
            // m_41524_ is applied with the item and 5 after either branch, including tag removal.
            player.m_36335_().m_41524_(stack.m_41720_(), 5);
        });
    }
}
