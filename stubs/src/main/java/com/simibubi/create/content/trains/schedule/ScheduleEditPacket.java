// Stand-in for Create's ScheduleEditPacket; called members only.
package com.simibubi.create.content.trains.schedule;

public class ScheduleEditPacket {
}
