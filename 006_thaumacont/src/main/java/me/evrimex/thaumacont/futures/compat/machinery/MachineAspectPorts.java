/*
 * Adds the aspect ports of a formed machine to its hatches, so its recipes' aspect requirements
 * find them: every AspectPort at one of the machine's part positions that the controller's own
 * collection did not already take.
 */
package me.evrimex.thaumacont.futures.compat.machinery;

import com.reborn.modularmachinery.machine.HatchCollection;
import com.reborn.modularmachinery.machine.MachineDefinition;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class MachineAspectPorts {
    public static void collect(HatchCollection hatches, Level level, BlockPos controller, MachineDefinition machine) {
        var known = hatches.get(AspectPort.class);
        for (BlockPos offset : machine.parts())
            if (level.m_7702_(controller.m_121955_(offset)) instanceof AspectPort port && !known.contains(port)) hatches.add(port);
    }

    private MachineAspectPorts() {}
}
