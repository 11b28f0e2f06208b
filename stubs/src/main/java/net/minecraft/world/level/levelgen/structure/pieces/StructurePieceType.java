// Stand-in for Minecraft's StructurePieceType: the kind of a structure piece; called members only.
package net.minecraft.world.level.levelgen.structure.pieces;

@FunctionalInterface
public interface StructurePieceType {
    /** Rebuilds a saved piece of this kind. */
    net.minecraft.world.level.levelgen.structure.StructurePiece m_214001_(StructurePieceSerializationContext context, net.minecraft.nbt.CompoundTag tag);
}
