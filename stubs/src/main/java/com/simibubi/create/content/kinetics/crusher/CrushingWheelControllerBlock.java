// Stand-in for Create's CrushingWheelControllerBlock; called members only.
package com.simibubi.create.content.kinetics.crusher;

public class CrushingWheelControllerBlock {
}
