// Stand-in for Minecraft's Structure: a kind of structure that finds where it may start in a chunk and plans its pieces.
package net.minecraft.world.level.levelgen.structure;

import java.util.Optional;
import java.util.function.Consumer;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

public abstract class Structure {
    protected final StructureSettings f_226555_;

    protected Structure(StructureSettings settings) { this.f_226555_ = settings; }

    /** The settings part of a structure's codec. */
    public static <S extends Structure> RecordCodecBuilder<S, StructureSettings> m_226567_(RecordCodecBuilder.Instance<S> instance) {
        return StructureSettings.MAP_CODEC.forGetter(structure -> structure.f_226555_);
    }

    public StructureSettings settings() { return f_226555_; }

    public abstract StructureType<?> m_213658_();

    protected abstract Optional<GenerationStub> m_214086_(GenerationContext context);

    /** Where the structure starts in the context's chunk, if it may. */
    public Optional<GenerationStub> m_226571_(GenerationContext context) { return m_214086_(context); }

    /** A structure's placement settings; the stand-in keeps the biome tag it may start in, by name. */
    public record StructureSettings(String biomes) {
        public static final com.mojang.serialization.MapCodec<StructureSettings> MAP_CODEC = new com.mojang.serialization.MapCodec<>() {
            @Override
            public <T> void encode(StructureSettings value, com.mojang.serialization.DynamicOps<T> ops, java.util.Map<String, T> out) {
                out.put("biomes", ops.createString(value.biomes()));
            }

            @Override
            public <T> com.mojang.serialization.DataResult<StructureSettings> decode(com.mojang.serialization.DynamicOps<T> ops, java.util.Map<String, T> in) {
                T biomes = in.get("biomes");
                return com.mojang.serialization.DataResult.success(new StructureSettings(biomes == null ? "" : ops.getStringValue(biomes).result().orElse("")));
            }
        };
    }

    public record GenerationContext(ChunkGenerator f_226622_, RandomState f_226624_, RandomSource f_226626_, long f_226627_,
            ChunkPos f_226628_, LevelHeightAccessor f_226629_) {
    }

    public record GenerationStub(BlockPos f_226675_, Consumer<StructurePiecesBuilder> generator) {
        public StructurePiecesBuilder m_226681_() {
            StructurePiecesBuilder builder = new StructurePiecesBuilder();
            generator.accept(builder);
            return builder;
        }
    }
}
