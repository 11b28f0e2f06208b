// Stand-in for Create's ScheduleEditPacket: a schedule edited on the client, sent to the server; called members only.
package com.simibubi.create.content.trains.schedule;

import net.minecraftforge.network.NetworkEvent;

public class ScheduleEditPacket {
    private Schedule schedule;

    /** Handled on the server; the stand-in writes the schedule nowhere. */
    public boolean handle(NetworkEvent.Context context) { return true; }
}
