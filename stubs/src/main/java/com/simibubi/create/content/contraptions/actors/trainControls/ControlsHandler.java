// Stand-in for Create's ControlsHandler; called members only.
package com.simibubi.create.content.contraptions.actors.trainControls;

public class ControlsHandler {
}
