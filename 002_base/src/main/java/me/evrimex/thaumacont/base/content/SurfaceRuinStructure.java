/*
 * Defines one world-generation structure type with three variants (a buried mound with a node,
 * stones on high ground, or a single totem), plus the single structure piece that builds it.
 * During placement checks, m_214086_ probes the terrain around the centre of a candidate chunk
 * and, if it passes, returns a stub. That stub creates one Piece carrying the variant, the ground
 * position and a seed. Minecraft saves that piece through the tag keys and later calls m_213694_
 * once for each chunk its bounding box touches. Both the structure type and the piece type must be
 * registered through register before either RegistryObject is read.
 */
package me.evrimex.thaumacont.base.content;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Locale;
import java.util.Optional;

import me.evrimex.thaumacont.base.config.TCConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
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

public class SurfaceRuinStructure extends Structure {
    /**
     * The variant chosen per structure entry; it sets the footprint radius, the bounding box size
     * and which builder runs.
     */
    public enum Kind { DUNGEON, HILLTOP, TOTEM }

    /**
     * The kind is stored in lower case and read back by upper-casing it, so "dungeon" and
     * "DUNGEON" both decode. A name outside the enum makes valueOf throw during decoding.
     */
    public static final Codec<SurfaceRuinStructure> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Structure.m_226567_(instance),
            Codec.STRING.fieldOf("kind").forGetter(value -> value.kind.name().toLowerCase(Locale.ROOT))
    ).apply(instance, (settings, kind) -> new SurfaceRuinStructure(settings, Kind.valueOf(kind.toUpperCase(Locale.ROOT)))));
    private static final DeferredRegister<StructureType<?>> TYPES = DeferredRegister.create(Registries.f_256938_, "thaumacontinuum");
    private static final DeferredRegister<StructurePieceType> PIECES = DeferredRegister.create(Registries.f_256786_, "thaumacontinuum");
    /**
     * The supplier returns a lambda that yields CODEC, so the structure type's codec is this
     * class's CODEC.
     */
    public static final RegistryObject<StructureType<SurfaceRuinStructure>> TYPE = TYPES.register("surface_ruin", () -> () -> CODEC);
    /**
     * Piece::new matches the loading constructor (serialization context plus tag), so saved pieces
     * are rebuilt through it.
     */
    public static final RegistryObject<StructurePieceType> PIECE = PIECES.register("surface_ruin", () -> Piece::new);
    private final Kind kind;

    public SurfaceRuinStructure(StructureSettings settings, Kind kind) {
        super(settings);
        this.kind = kind;
    }

    /**
     * Both deferred registers must be attached to the mod event bus before TYPE or PIECE is read.
     * Piece construction calls PIECE.get().
     */
    public static void register(IEventBus bus) {
        TYPES.register(bus);
        PIECES.register(bus);
    }

    @Override public StructureType<?> m_213658_() {
        return TYPE.get();
    }

    /**
     * Rejects flat worlds and worlds whose config turns structures off. It then rejects totems by
     * chance and checks the height and footprint. It returns a single-piece stub only if every
     * check passes.
     */
    @Override protected Optional<GenerationStub> m_214086_(GenerationContext context) {
        if (context.f_226622_() instanceof FlatLevelSource || !TCConfig.SERVER.generates(TCConfig.WorldFeature.STRUCTURES))
            return Optional.empty();
        // Totem chance shrinks as the configured node rarity grows
        if (kind == Kind.TOTEM && context.f_226626_().m_188500_() >= Math.min(1.0D, 9.0D / (TCConfig.SERVER.nodeRarity.get() * 10.0D)))
            return Optional.empty();
        // The structure centres on block 8 of the chunk. Chunk (2, -1) gives x = 40 and z = -8.
        int x = context.f_226628_().m_45604_() + 8;
        int z = context.f_226628_().m_45605_() + 8;
        int groundY = height(context, x, z);
        // The ground must be at or above the generator's sea level, with 10 clear blocks inside
        // the level's height limits above and below. The piece's box reaches from ground − 10 to
        // ground + 9.
        if (groundY < context.f_226622_().m_6337_()
                || groundY + 10 >= context.f_226629_().m_151558_()
                || groundY - 10 < context.f_226629_().m_141937_())
            return Optional.empty();
        // Hilltop stones only appear where the ground is at y 85 or higher.
        if (kind == Kind.HILLTOP && groundY < 85)
            return Optional.empty();

        // The whole footprint must be level, dry soil
        int radius = kind == Kind.DUNGEON ? 9 : kind == Kind.HILLTOP ? 3 : 0;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                int h = height(context, x + dx, z + dz);
                if (Math.abs(h - groundY) > 1)
                    return Optional.empty();
                BlockState state = context.f_226622_()
                        .m_214184_(x + dx, z + dz, context.f_226629_(), context.f_226624_())
                        .m_183556_(h);
                // The block at the top of each column must hold no fluid and must pass soil for
                // this kind.
                if (!state.m_60819_().m_76178_() || !soil(state, kind))
                    return Optional.empty();
            }
        }

        BlockPos ground = new BlockPos(x, groundY, z);
        // The seed is drawn once here and kept in the piece, so every chunk that later builds part
        // of the structure rebuilds the same layout.
        long seed = context.f_226626_().m_188505_();
        return Optional.of(new GenerationStub(ground, builder -> builder.m_142679_(new Piece(kind, ground, seed))));
    }

    /**
     * Uses the worldgen ocean-floor heightmap, so water is skipped. Subtracting 1 turns the first
     * free y into the y of the top solid block.
     */
    private static int height(GenerationContext context, int x, int z) {
        return context.f_226622_().m_223221_(x, z, Heightmap.Types.OCEAN_FLOOR_WG,
                context.f_226629_(), context.f_226624_()) - 1;
    }

    /**
     * Three blocks are accepted for every kind. A fourth block counts as soil only for totems.
     */
    private static boolean soil(BlockState state, Kind kind) {
        return state.m_60713_(Blocks.f_50440_) || state.m_60713_(Blocks.f_50493_) || state.m_60713_(Blocks.f_50069_)
                || kind == Kind.TOTEM && state.m_60713_(Blocks.f_49992_);
    }

    /**
     * Holds everything needed to rebuild the structure in any chunk: the kind, the ground position
     * and the seed.
     */
    public static class Piece extends StructurePiece {
        private final Kind kind;
        private final BlockPos ground;
        private final long seed;

        Piece(Kind kind, BlockPos ground, long seed) {
            // A dungeon's box spans ±9 blocks horizontally and every other kind spans ±3, all from
            // ground − 10 to ground + 9. Ground (40, 70, -8) for a dungeon gives x 31–49, y 60–79,
            // z -17–1, which covers parts of four chunks.
            super(PIECE.get(), 0, new BoundingBox(
                    ground.m_123341_() - (kind == Kind.DUNGEON ? 9 : 3), ground.m_123342_() - 10, ground.m_123343_() - (kind == Kind.DUNGEON ? 9 : 3),
                    ground.m_123341_() + (kind == Kind.DUNGEON ? 9 : 3), ground.m_123342_() + 9, ground.m_123343_() + (kind == Kind.DUNGEON ? 9 : 3)));
            this.kind = kind;
            this.ground = ground;
            this.seed = seed;
        }

        /**
         * Reads the same three keys that m_183620_ writes. An unknown "Kind" string makes valueOf
         * throw.
         */
        Piece(StructurePieceSerializationContext context, CompoundTag tag) {
            super(PIECE.get(), tag);
            kind = Kind.valueOf(tag.m_128461_("Kind"));
            ground = BlockPos.m_122022_(tag.m_128454_("Ground"));
            seed = tag.m_128454_("Seed");
        }

        @Override protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
            tag.m_128359_("Kind", kind.name());
            // The position is stored as one packed long and unpacked by BlockPos.m_122022_ when
            // loading.
            tag.m_128356_("Ground", ground.m_121878_());
            tag.m_128356_("Seed", seed);
        }

        /**
         * Runs once for every chunk the bounding box overlaps, with clip limiting writes to that
         * chunk. The passed-in random is ignored and the stored seed is reused, so each call lays
         * out the same structure and only its clipped part is placed.
         */
        @Override public void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator,
                RandomSource ignored, BoundingBox clip, ChunkPos chunk, BlockPos pivot) {
            RandomSource random = RandomSource.m_216335_(seed);
            switch (kind) {
                case DUNGEON -> {
                    BlockPos origin = ground.m_7918_(-9, -9, -9);
                    LegacyMound.generateStructure(level, origin, random, clip);
                    // The node goes one block below ground level. It is created only in the chunk
                    // whose clip box holds that block, so it is made once. It uses its own random
                    // seeded from the stored seed, so its roll does not depend on how many values
                    // the mound consumed.
                    BlockPos node = ground.m_7495_();
                    if (clip.m_71051_(node))
                        AuraNodeGeneration.createRandom(level, node, RandomSource.m_216335_(seed ^ 0x517CC1B7L), false, true, false);
                }
                case HILLTOP -> {
                    // Hilltop stones and totems are placed only by the chunk that contains the
                    // ground block. A hilltop node appears 5 blocks above ground, and only when
                    // HilltopStones.generate reports success.
                    if (clip.m_71051_(ground) && HilltopStones.generate(level, ground, random))
                        AuraNodeGeneration.createRandom(level, ground.m_6630_(5), random, false, true, false);
                }
                case TOTEM -> {
                    if (clip.m_71051_(ground))
                        ObsidianTotemFeature.generate(level, ground, random);
                }
            }
        }
    }
}
