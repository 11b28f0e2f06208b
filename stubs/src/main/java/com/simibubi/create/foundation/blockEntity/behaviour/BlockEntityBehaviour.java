// Stand-in for Create's BlockEntityBehaviour: one part of a smart block entity, known by its type; called members only.
package com.simibubi.create.foundation.blockEntity.behaviour;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

public abstract class BlockEntityBehaviour {
    /** The kind of a behaviour, one instance per kind. */
    public static final class BehaviourType<T extends BlockEntityBehaviour> {
    }

    public final SmartBlockEntity blockEntity;

    protected BlockEntityBehaviour(SmartBlockEntity blockEntity) { this.blockEntity = blockEntity; }

    public abstract BehaviourType<?> getType();

    public void tick() {}

    /** The behaviour of that type of the smart block entity at pos, or null. */
    public static <T extends BlockEntityBehaviour> T get(BlockGetter level, BlockPos pos, BehaviourType<T> type) {
        return level.m_7702_(pos) instanceof SmartBlockEntity smart ? smart.getBehaviour(type) : null;
    }
}
