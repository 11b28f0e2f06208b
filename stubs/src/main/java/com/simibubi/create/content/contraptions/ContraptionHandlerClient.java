// Stand-in for Create's ContraptionHandlerClient; called members only.
package com.simibubi.create.content.contraptions;

import net.minecraftforge.client.event.InputEvent;

public class ContraptionHandlerClient {
    /** A use key pressed on a contraption block; the stand-in has no contraptions in reach, so nothing is used. */
    public static void rightClickingOnContraptionsGetsHandledLocally(InputEvent.InteractionKeyMappingTriggered event) {}
}
