// Stand-in for Create's SmartBlockEntity: a block entity made of behaviours, which it ticks; called members only.
package com.simibubi.create.foundation.blockEntity;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class SmartBlockEntity extends BlockEntity {
    private List<BlockEntityBehaviour> behaviours;

    protected SmartBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    public abstract void addBehaviours(List<BlockEntityBehaviour> behaviours);

    /** The behaviours, made on first use. */
    public List<BlockEntityBehaviour> behaviours() {
        if (behaviours == null) { behaviours = new ArrayList<>(); addBehaviours(behaviours); }
        return behaviours;
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntityBehaviour> T getBehaviour(BlockEntityBehaviour.BehaviourType<T> type) {
        for (BlockEntityBehaviour behaviour : behaviours()) if (behaviour.getType() == type) return (T) behaviour;
        return null;
    }

    public void tick() { behaviours().forEach(BlockEntityBehaviour::tick); }

    /** Marks the block entity changed and sends it to clients. */
    public void notifyUpdate() {
        m_6596_();
        if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }
}
