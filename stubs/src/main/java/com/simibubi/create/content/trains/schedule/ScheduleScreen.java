// Stand-in for Create's ScheduleScreen; called members only.
package com.simibubi.create.content.trains.schedule;

public class ScheduleScreen {
}
