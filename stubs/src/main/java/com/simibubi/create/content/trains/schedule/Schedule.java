// Stand-in for Create's Schedule; called members only.
package com.simibubi.create.content.trains.schedule;

public class Schedule {
}
