// Stand-in for Minecraft's StructurePieceSerializationContext: what saving and loading structure pieces may need.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.core.RegistryAccess;

public record StructurePieceSerializationContext(RegistryAccess f_192763_) {
}
