// Stand-in for Create's BeltProcessingBehaviour; called members only.
package com.simibubi.create.content.kinetics.belt.behaviour;

public class BeltProcessingBehaviour {
}
