// Stand-in for Create's TransportedItemStack; called members only.
package com.simibubi.create.content.kinetics.belt.transport;

public class TransportedItemStack {
}
