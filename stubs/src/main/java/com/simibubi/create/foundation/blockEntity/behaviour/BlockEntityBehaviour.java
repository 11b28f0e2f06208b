// Stand-in for Create's BlockEntityBehaviour; called members only.
package com.simibubi.create.foundation.blockEntity.behaviour;

public abstract class BlockEntityBehaviour {
}
