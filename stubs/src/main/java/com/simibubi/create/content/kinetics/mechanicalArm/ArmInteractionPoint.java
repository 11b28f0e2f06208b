// Stand-in for Create's ArmInteractionPoint; called members only.
package com.simibubi.create.content.kinetics.mechanicalArm;

public class ArmInteractionPoint {
}
