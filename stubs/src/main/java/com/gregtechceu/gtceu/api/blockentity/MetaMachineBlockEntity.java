// Stand-in for GregTech CEu's MetaMachineBlockEntity: the block entity that holds a machine; called members only.
package com.gregtechceu.gtceu.api.blockentity;

import java.util.function.Function;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Only holds the built machine; unlike GregTech's, this stub neither saves nor ticks it.
 */
public class MetaMachineBlockEntity extends BlockEntity implements IMachineBlockEntity {
    private final MetaMachine metaMachine;

    public MetaMachineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, Function<IMachineBlockEntity, MetaMachine> machine) {
        super(type, pos, state);
        this.metaMachine = machine.apply(this);
    }

    @Override public MetaMachine getMetaMachine() { return metaMachine; }
}
