/*
 * Client side of the airships: sneaking leaves an airship's controls when the airship allows it,
 * and the schedule screen offers the stations the player's airship schedule names.
 */
package me.evrimex.thaumacont.omniverse.compat.create.airship;

import java.util.ArrayList;
import java.util.List;

import net.createmod.catnip.data.IntAttached;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public final class AirshipClient
{
    private AirshipClient() {}

    public static boolean shiftStopsControlling(AirshipEntity ship)
    {
        return ship.shiftExits();
    }

    /** The station names of the held airship schedule, numbered in order. */
    public static List<IntAttached<String>> scheduleStations()
    {
        List<IntAttached<String>> stations = new ArrayList<>();
        var player = Minecraft.m_91087_().f_91074_;
        if (player == null) return stations;
        ItemStack held = player.m_21205_();
        if (!held.m_41782_()) return stations;
        for (Tag entry : held.m_41783_().m_128469_("Schedule").m_128437_("Entries", 10))
            stations.add(IntAttached.with(stations.size(), ((net.minecraft.nbt.CompoundTag) entry).m_128461_("Station")));
        return stations;
    }
}
