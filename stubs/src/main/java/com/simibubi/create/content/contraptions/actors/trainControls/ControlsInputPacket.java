// Stand-in for Create's ControlsInputPacket; called members only.
package com.simibubi.create.content.contraptions.actors.trainControls;

public class ControlsInputPacket {
}
