// Stand-in for Create's SmartFluidTankBehaviour; called members only.
package com.simibubi.create.foundation.blockEntity.behaviour.fluid;

public class SmartFluidTankBehaviour {
}
