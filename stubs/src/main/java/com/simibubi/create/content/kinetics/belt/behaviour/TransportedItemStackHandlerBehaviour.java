// Stand-in for Create's TransportedItemStackHandlerBehaviour: lets processing change the items a belt or depot carries; called members only.
package com.simibubi.create.content.kinetics.belt.behaviour;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

public class TransportedItemStackHandlerBehaviour extends BlockEntityBehaviour {
    public static final BehaviourType<TransportedItemStackHandlerBehaviour> TYPE = new BehaviourType<>();

    /** What processing made of an item: the outputs, and what stays held. */
    public record TransportedResult(List<TransportedItemStack> outputs, TransportedItemStack heldOutput) {
        public static TransportedResult convertToAndLeaveHeld(List<TransportedItemStack> outputs, TransportedItemStack held) { return new TransportedResult(outputs, held); }
    }

    /** The items the handler carries. */
    private final List<TransportedItemStack> items = new ArrayList<>();

    public TransportedItemStackHandlerBehaviour(SmartBlockEntity blockEntity) { super(blockEntity); }

    public List<TransportedItemStack> items() { return items; }

    /** Replaces the item with the result's outputs and held item. */
    public void handleProcessingOnItem(TransportedItemStack item, TransportedResult result) {
        int at = items.indexOf(item);
        if (at < 0) at = items.size(); else items.remove(at);
        List<TransportedItemStack> made = new ArrayList<>(result.outputs());
        if (result.heldOutput() != null) made.add(result.heldOutput());
        items.addAll(Math.min(at, items.size()), made);
        blockEntity.notifyUpdate();
    }

    @Override public BehaviourType<?> getType() { return TYPE; }
}
