// Stand-in for Modular Machinery Reborn's MachineControllerBlockEntity: a machine's controller, which gathers the block
// entities of its structure as hatches; called members only.
package com.reborn.modularmachinery.block;

import com.reborn.modularmachinery.machine.HatchCollection;
import com.reborn.modularmachinery.machine.MachineDefinition;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class MachineControllerBlockEntity extends BlockEntity {
    public MachineControllerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    /** The block entities at the machine's part positions. */
    public HatchCollection collectHatches(Level level, BlockPos position, MachineDefinition machine) {
        HatchCollection hatches = new HatchCollection();
        for (BlockPos offset : machine.parts()) {
            BlockEntity part = level.m_7702_(position.m_121955_(offset));
            if (part != null) hatches.add(part);
        }
        return hatches;
    }
}
