// Stand-in for Create's CrushingWheelBlock; called members only.
package com.simibubi.create.content.kinetics.crusher;

public class CrushingWheelBlock {
}
