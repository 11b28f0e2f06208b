// Stand-in for Minecraft's StructurePoolElement: one template a jigsaw pool may place, with how it follows the terrain.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class StructurePoolElement {
    private final StructureTemplatePool.Projection projection;

    protected StructurePoolElement(StructureTemplatePool.Projection projection) { this.projection = projection; }

    public StructureTemplatePool.Projection m_210540_() { return projection; }

    /** getSize: the element's size once turned by the rotation. */
    public abstract Vec3i m_214015_(StructureTemplateManager templates, Rotation rotation);

    /** getShuffledJigsawBlocks: the jigsaw blocks by which the element joins others, placed at pos with the rotation. */
    public abstract List<StructureTemplate.StructureBlockInfo> m_213638_(StructureTemplateManager templates, BlockPos pos, Rotation rotation, RandomSource random);

    /** getBoundingBox: the box the element fills when placed at pos with the rotation. */
    public abstract BoundingBox m_214016_(StructureTemplateManager templates, BlockPos pos, Rotation rotation);

    /** place: builds the part of the element that lies in the box; true when it was placed. */
    public abstract boolean m_213695_(StructureTemplateManager templates, WorldGenLevel level, StructureManager structures, ChunkGenerator generator,
            BlockPos pos, BlockPos origin, Rotation rotation, BoundingBox box, RandomSource random, boolean keepJigsaws);

    public abstract StructurePoolElementType<?> m_207234_();
}
