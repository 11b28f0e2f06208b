/*
 * The eldritch ring as a world structure: a start is allowed in one chunk of a candidate when the
 * ground at its centre is dry and not flat-world, and its single piece then builds the ring
 * (EldritchRingFeature.generate) chunk by chunk from its saved centre and seed. register attaches
 * the structure type and piece type registers to the mod bus.
 */
package me.evrimex.thaumacont.base.content;

import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import me.evrimex.thaumacont.base.config.TCConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class EldritchRingStructure extends Structure {
    /**
     * The codec reads and writes only the common structure settings, since the structure keeps no
     * fields of its own.
     */
    public static final Codec<EldritchRingStructure> CODEC = RecordCodecBuilder.create(instance -> instance.group(Structure.m_226567_(instance))
            .apply(instance, EldritchRingStructure::new));
    /**
     * Both deferred registers must be attached through register before TYPE.get() or PIECE.get()
     * is called.
     */
    private static final DeferredRegister<StructureType<?>> TYPES = DeferredRegister.create(Registries.f_256938_, "thaumacontinuum");
    private static final DeferredRegister<StructurePieceType> PIECES = DeferredRegister.create(Registries.f_256786_, "thaumacontinuum");
    /**
     * The outer supplier returns a StructureType whose codec is CODEC.
     */
    public static final RegistryObject<StructureType<EldritchRingStructure>> TYPE = TYPES.register("eldritch_ring", () -> () -> CODEC);
    /**
     * Piece::new resolves to the (context, tag) constructor, which the game uses to load saved
     * pieces.
     */
    public static final RegistryObject<StructurePieceType> PIECE = PIECES.register("eldritch_ring", () -> Piece::new);

    public EldritchRingStructure(StructureSettings settings) {
        super(settings);
    }

    public static void register(IEventBus bus) {
        TYPES.register(bus);
        PIECES.register(bus);
    }

    @Override
    public StructureType<?> m_213658_() {
        return TYPE.get();
    }

    @Override
    protected Optional<GenerationStub> m_214086_(GenerationContext context) {
        // No start is made in flat worlds, or when the server config turns structure generation
        // off.
        if (context.f_226622_() instanceof FlatLevelSource || !TCConfig.SERVER.generates(TCConfig.WorldFeature.STRUCTURES)) return Optional.empty();
        // The centre is block 8,8 of the chunk; for chunk (2, -1) the minimum block is (32, -16),
        // so the centre is (40, -8).
        int x = context.f_226628_().m_45604_() + 8, z = context.f_226628_().m_45605_() + 8;
        int y = context.f_226622_().m_223221_(x, z, Heightmap.Types.OCEAN_FLOOR_WG, context.f_226629_(), context.f_226624_());
        // A surface at or below sea level means water covers the spot, so the start is dropped.
        if (y <= context.f_226622_().m_6337_()) return Optional.empty();
        BlockPos center = new BlockPos(x, y, z);
        // The seed is drawn once here and saved with the piece, so every chunk later rebuilds the
        // same ring.
        long seed = context.f_226626_().m_188505_();
        return Optional.of(new GenerationStub(center, builder -> builder.m_142679_(new Piece(center, seed))));
    }

    public static class Piece extends StructurePiece {
        private final BlockPos center;
        private final long seed;

        Piece(BlockPos center, long seed) {
            // The box reaches 8 blocks each way, enough for the radius-7 stones, and runs from 2
            // below the centre to 6 above it.
            super(PIECE.get(), 0, new BoundingBox(center.m_123341_() - 8, center.m_123342_() - 2, center.m_123343_() - 8,
                    center.m_123341_() + 8, center.m_123342_() + 6, center.m_123343_() + 8));
            this.center = center;
            this.seed = seed;
        }

        Piece(StructurePieceSerializationContext context, CompoundTag tag) {
            super(PIECE.get(), tag);
            // These lines read back the packed centre and the seed written by the save method
            // below.
            center = BlockPos.m_122022_(tag.m_128454_("Center"));
            seed = tag.m_128454_("Seed");
        }

        @Override
        protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
            tag.m_128356_("Center", center.m_121878_());
            tag.m_128356_("Seed", seed);
        }

        @Override
        public void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource ignored, BoundingBox clip, ChunkPos chunk, BlockPos pivot) {
            // The given random is ignored, and a fresh random is built from the saved seed on each
            // call. generate draws all twelve stone heights in the same order even for stones it
            // skips, so every chunk sees the same heights. The clip box limits the blocks set to
            // this chunk's part, and the centre is looked up again on the surface.
            EldritchRingFeature.generate(level, ForestPlacement.surface(level, center.m_123341_(), center.m_123343_()), RandomSource.m_216335_(seed), clip);
        }
    }
}
