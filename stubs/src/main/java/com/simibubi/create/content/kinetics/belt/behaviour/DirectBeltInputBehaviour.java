// Stand-in for Create's DirectBeltInputBehaviour: lets items be handed straight onto a belt or depot; called members only.
package com.simibubi.create.content.kinetics.belt.behaviour;

import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

public class DirectBeltInputBehaviour extends BlockEntityBehaviour {
    public static final BehaviourType<DirectBeltInputBehaviour> TYPE = new BehaviourType<>();

    public DirectBeltInputBehaviour(SmartBlockEntity blockEntity) { super(blockEntity); }

    public boolean canInsertFromSide(Direction side) { return true; }

    /** Occupied while the handler already carries an item. */
    public boolean isOccupied(Direction side) {
        TransportedItemStackHandlerBehaviour handler = blockEntity.getBehaviour(TransportedItemStackHandlerBehaviour.TYPE);
        return handler != null && !handler.items().isEmpty();
    }

    /** Puts the stack on the handler; what does not fit comes back. */
    public ItemStack handleInsertion(ItemStack stack, Direction side, boolean simulate) {
        TransportedItemStackHandlerBehaviour handler = blockEntity.getBehaviour(TransportedItemStackHandlerBehaviour.TYPE);
        if (handler == null || isOccupied(side)) return stack;
        if (!simulate) { handler.items().add(new TransportedItemStack(stack.m_41777_())); blockEntity.notifyUpdate(); }
        return ItemStack.f_41583_;
    }

    @Override public BehaviourType<?> getType() { return TYPE; }
}
