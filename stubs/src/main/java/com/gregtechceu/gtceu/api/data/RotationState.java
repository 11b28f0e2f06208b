// Stand-in for GregTech CEu's RotationState: how a machine may face; called members only.
package com.gregtechceu.gtceu.api.data;

public enum RotationState {
    ALL, NONE, NON_Y_AXIS, Y_AXIS
}
