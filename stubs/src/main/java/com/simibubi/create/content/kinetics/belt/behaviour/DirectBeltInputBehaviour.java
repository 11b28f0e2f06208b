// Stand-in for Create's DirectBeltInputBehaviour; called members only.
package com.simibubi.create.content.kinetics.belt.behaviour;

public class DirectBeltInputBehaviour {
}
