// Stand-in for Create's TransportedItemStackHandlerBehaviour; called members only.
package com.simibubi.create.content.kinetics.belt.behaviour;

public class TransportedItemStackHandlerBehaviour {
}
