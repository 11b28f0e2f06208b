// Stand-in for Create's ArmInteractionPointType; called members only.
package com.simibubi.create.content.kinetics.mechanicalArm;

public abstract class ArmInteractionPointType {
}
