// Stand-in for Minecraft's PoolElementStructurePiece: a placed jigsaw element; the stand-in builds nothing for it.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;

/**
 * Saves nothing of its own in this stub, unlike Minecraft, which also saves the element, its
 * position, rotation and ground level.
 */
public class PoolElementStructurePiece extends StructurePiece {
    protected final StructurePoolElement f_72594_;

    public PoolElementStructurePiece(StructurePieceType type, StructurePoolElement element, BoundingBox box) {
        super(type, 0, box);
        this.f_72594_ = element;
    }

    public StructurePoolElement m_209918_() { return f_72594_; }

    @Override protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {}

    /**
     * Places nothing in this stub, unlike Minecraft, which places the element's blocks that fall
     * inside the clip box.
     */
    @Override
    public void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random, BoundingBox clip, ChunkPos chunk, BlockPos pivot) {}
}
