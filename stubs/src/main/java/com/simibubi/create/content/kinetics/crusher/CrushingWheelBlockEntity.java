// Stand-in for Create's CrushingWheelBlockEntity; called members only.
package com.simibubi.create.content.kinetics.crusher;

public class CrushingWheelBlockEntity {
}
