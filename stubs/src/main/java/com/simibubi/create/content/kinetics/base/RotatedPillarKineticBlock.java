// Stand-in for Create's RotatedPillarKineticBlock; called members only.
package com.simibubi.create.content.kinetics.base;

public class RotatedPillarKineticBlock {
}
