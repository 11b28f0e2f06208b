// Stand-in for Modular Machinery Reborn's MachineDefinition: a machine's structure, the offsets of its parts from the controller; called members only.
package com.reborn.modularmachinery.machine;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public record MachineDefinition(ResourceLocation id, List<BlockPos> parts) {}
