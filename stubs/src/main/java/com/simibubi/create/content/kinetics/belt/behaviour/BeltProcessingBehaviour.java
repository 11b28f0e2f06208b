// Stand-in for Create's BeltProcessingBehaviour: processes items that reach or rest under a block on a belt; called members only.
package com.simibubi.create.content.kinetics.belt.behaviour;

import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

public class BeltProcessingBehaviour extends BlockEntityBehaviour {
    public static final BehaviourType<BeltProcessingBehaviour> TYPE = new BehaviourType<>();

    public enum ProcessingResult { PASS, HOLD, REMOVE }

    @FunctionalInterface
    public interface ProcessingCallback {
        ProcessingResult apply(TransportedItemStack item, TransportedItemStackHandlerBehaviour handler);
    }

    private ProcessingCallback onItemEnter = (item, handler) -> ProcessingResult.PASS, continuedProcessing = (item, handler) -> ProcessingResult.PASS;

    public BeltProcessingBehaviour(SmartBlockEntity blockEntity) { super(blockEntity); }

    public BeltProcessingBehaviour whenItemEnters(ProcessingCallback callback) { onItemEnter = callback; return this; }
    public BeltProcessingBehaviour whileItemHeld(ProcessingCallback callback) { continuedProcessing = callback; return this; }

    public ProcessingResult handleReceivedItem(TransportedItemStack item, TransportedItemStackHandlerBehaviour handler) { return onItemEnter.apply(item, handler); }
    public ProcessingResult handleHeldItem(TransportedItemStack item, TransportedItemStackHandlerBehaviour handler) { return continuedProcessing.apply(item, handler); }

    @Override public BehaviourType<?> getType() { return TYPE; }
}
