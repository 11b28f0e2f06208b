// Stand-in for Create's BacktankBlockEntity: a placed backtank and the air it holds; called members only.
package com.simibubi.create.content.equipment.armor;

import java.util.List;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Nameable;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BacktankBlockEntity extends KineticBlockEntity implements Nameable {
    /**
     * Never changes here, because no tick fills it, unlike Create, where a turning backtank gains
     * air over time.
     */
    protected int airLevel;
    private Component customName;

    public BacktankBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    @Override public void addBehaviours(List<BlockEntityBehaviour> behaviours) {}

    @Override public Component m_7770_() { return customName; }

    @Override public Component m_7755_() { return customName != null ? customName : m_58900_().m_60734_().m_49954_(); }
}
