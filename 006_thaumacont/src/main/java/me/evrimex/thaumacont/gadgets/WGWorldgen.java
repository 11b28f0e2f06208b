/*
 * The gadgets' village addition: beside each village the base mod builds, a photographer's
 * workshop, a small plank hut whose chest holds the photo_workshop loot.
 */
package me.evrimex.thaumacont.gadgets;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers one structure piece type, the workshop, and lets a structure's generation add a
 * workshop piece through village. That method places the piece at a surface height read from the
 * generator. It adds nothing when that height is not above the generator's m_6337_ value. A piece
 * is built either from a foot position or from a saved tag holding that position. Its postProcess
 * carves a hollow 5x5 plank hut with a doorway. It also places a loot chest, touching only the
 * blocks that fall inside the clip box it is given.
 */
public class WGWorldgen {
    public static final DeferredRegister<StructurePieceType> PIECES = DeferredRegister.create(Registries.f_256786_, "thaumacont_gadgets");
    /**
     * Workshop::new resolves to the (context, tag) constructor here, so saved pieces are rebuilt
     * through it.
     */
    public static final RegistryObject<StructurePieceType> WORKSHOP = PIECES.register("photo_workshop", () -> Workshop::new);

    /** Puts the workshop eight blocks east of the village's centre, on the surface there. */
    public static void village(Structure.GenerationContext context, StructurePiecesBuilder pieces) {
        // x is 16 past and z 8 past the coordinates read from the context's chunk position. For
        // example, 160 and 320 give a workshop at 176, 328.
        int x = context.f_226628_().m_45604_() + 16, z = context.f_226628_().m_45605_() + 8;
        int y = context.f_226622_().m_223221_(x, z, Heightmap.Types.WORLD_SURFACE_WG, context.f_226629_(), context.f_226624_());
        if (y > context.f_226622_().m_6337_()) pieces.m_142679_(new Workshop(new BlockPos(x, y, z)));
    }

    public static class Workshop extends StructurePiece {
        private final BlockPos foot;

        Workshop(BlockPos foot) {
            // The box spans x and z from -2 to +2 and y from -1 to +4 around the foot, the same
            // cube the loops in postProcess walk. If one of the two changes without the other,
            // blocks go uncarved or fall outside the box.
            super(WORKSHOP.get(), 0, new BoundingBox(foot.m_123341_() - 2, foot.m_123342_() - 1, foot.m_123343_() - 2, foot.m_123341_() + 2, foot.m_123342_() + 4, foot.m_123343_() + 2));
            this.foot = foot;
        }

        /**
         * Reads back the Foot long that the save method writes under the same key. The box itself
         * comes from the tag through super.
         */
        Workshop(StructurePieceSerializationContext context, CompoundTag tag) {
            super(WORKSHOP.get(), tag);
            foot = BlockPos.m_122022_(tag.m_128454_("Foot"));
        }

        @Override
        protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) { tag.m_128356_("Foot", foot.m_121878_()); }

        @Override
        public void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random, BoundingBox clip, ChunkPos chunk, BlockPos pivot) {
            BlockState planks = Blocks.f_50705_.m_49966_(), air = Blocks.f_50016_.m_49966_();
            // Postprocessing can be called once per clip box, so positions outside the current
            // clip are skipped and left for the call whose clip holds them.
            for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) for (int dy = -1; dy <= 4; dy++) {
                BlockPos pos = foot.m_7918_(dx, dy, dz);
                if (!clip.m_71051_(pos)) continue;
                // The outer x and z ring, the floor at -1 and the roof at 4 become planks;
                // everything inside is air. For example, dx 0, dz -2 at dy 0 or 1 is a wall but
                // also a door, so it becomes air: a doorway 1 wide and 2 high on the -z side.
                boolean wall = Math.abs(dx) == 2 || Math.abs(dz) == 2 || dy == -1 || dy == 4;
                boolean door = dz == -2 && dx == 0 && (dy == 0 || dy == 1);
                level.m_7731_(pos, wall && !door ? planks : air, 2);
            }
            // The chest at (1, 0, 1) lies inside the hollow room, since both offsets are under 2.
            // Only the call whose clip holds it places the chest and sets its loot.
            BlockPos chest = foot.m_7918_(1, 0, 1);
            if (clip.m_71051_(chest)) {
                level.m_7731_(chest, Blocks.f_50087_.m_49966_(), 2);
                // A loot table and a random seed are set only when the block entity there is a
                // ChestBlockEntity.
                if (level.m_7702_(chest) instanceof net.minecraft.world.level.block.entity.ChestBlockEntity block)
                    block.m_59626_(new ResourceLocation("thaumacont_gadgets", "chests/photo_workshop"), random.m_188505_());
            }
        }
    }
}
