// Stand-in for Create's IScheduleInput; called members only.
package com.simibubi.create.content.trains.schedule;

public interface IScheduleInput {
}
