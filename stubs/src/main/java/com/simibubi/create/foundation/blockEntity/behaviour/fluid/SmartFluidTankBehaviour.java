// Stand-in for Create's SmartFluidTankBehaviour: the fluid tanks of a smart block entity; called members only.
package com.simibubi.create.foundation.blockEntity.behaviour.fluid;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import net.minecraftforge.fluids.capability.templates.FluidTank;

public class SmartFluidTankBehaviour extends BlockEntityBehaviour {
    public static final BehaviourType<SmartFluidTankBehaviour> TYPE = new BehaviourType<>();
    private final FluidTank primary;

    /**
     * Makes just one tank, while Create's behaviour can hold several tanks.
     */
    public SmartFluidTankBehaviour(SmartBlockEntity blockEntity, int capacity) { super(blockEntity); primary = new FluidTank(capacity, fluid -> true); }

    public FluidTank getPrimaryHandler() { return primary; }

    @Override public BehaviourType<?> getType() { return TYPE; }
}
