// Stand-in for Create's SlidingDoorMovementBehaviour: a sliding door riding a contraption opens and closes; called members only.
package com.simibubi.create.content.decoration.slidingDoor;

import com.simibubi.create.content.contraptions.behaviour.MovementContext;

public class SlidingDoorMovementBehaviour {
    /** Whether the door stands open where it is; the stand-in has no stations, so it stays shut. */
    protected boolean shouldOpen(MovementContext context) { return false; }

    /** Whether the door must change: its saved state differs from the wanted one. */
    protected boolean shouldUpdate(MovementContext context, boolean shouldOpen) {
        return context.data.m_128471_("Open") != shouldOpen;
    }
}
