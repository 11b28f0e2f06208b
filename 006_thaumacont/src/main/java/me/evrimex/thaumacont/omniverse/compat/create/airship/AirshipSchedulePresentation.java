/*
 * The schedule screen while an airship schedule is edited: its stations come from the airship
 * schedule, and station icons show the schedule item.
 */
package me.evrimex.thaumacont.omniverse.compat.create.airship;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

public final class AirshipSchedulePresentation
{
    private AirshipSchedulePresentation() {}

    /** True while the player holds an airship schedule. */
    public static boolean active()
    {
        var player = Minecraft.m_91087_().f_91074_;
        return player != null && player.m_21205_().m_150930_(AirshipContent.SCHEDULE.get());
    }

    public static ItemStack icon(ItemStack stack)
    {
        return active() ? new ItemStack(AirshipContent.SCHEDULE.get()) : stack;
    }
}
