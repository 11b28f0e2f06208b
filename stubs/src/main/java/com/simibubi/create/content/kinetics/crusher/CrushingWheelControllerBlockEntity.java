// Stand-in for Create's CrushingWheelControllerBlockEntity; called members only.
package com.simibubi.create.content.kinetics.crusher;

public class CrushingWheelControllerBlockEntity {
}
