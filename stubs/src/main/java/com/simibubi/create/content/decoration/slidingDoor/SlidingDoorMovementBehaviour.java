// Stand-in for Create's SlidingDoorMovementBehaviour; called members only.
package com.simibubi.create.content.decoration.slidingDoor;

public class SlidingDoorMovementBehaviour {
}
