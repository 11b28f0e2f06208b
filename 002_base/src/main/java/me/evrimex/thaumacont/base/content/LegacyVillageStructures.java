/*
 * The legacy village: the data pack wraps the vanilla plains, desert and savanna villages in the
 * structure type "thaumacontinuum:legacy_village", keeping the vanilla village definition as its
 * "delegate", which is read and written back unchanged. Where a legacy village starts (a chunk
 * whose centre stands above sea level) it places its own buildings: a wizard's tower (a
 * five-by-five tower of stone bricks, nine high, with a chest of the wizard tower loot and a
 * wizard inside) at the chunk's centre, and whatever registered village additions contribute
 * (VillageAdditions). register attaches the structure type and piece type registers to the mod bus.
 */
package me.evrimex.thaumacont.base.content;

import java.util.Optional;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import me.evrimex.thaumacont.base.api.worldgen.VillageAdditions;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.npc.Villager;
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
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Decoding goes through CODEC, which hands the structure settings and the raw "delegate" value to
 * Village; Village.m_214086_ then decides per chunk whether a village starts and, if so, queues a
 * WizardTower piece followed by whatever VillageAdditions adds to the same builder. Later,
 * WizardTower.m_213694_ builds the tower once for each chunk its box overlaps. Saved chunks
 * rebuild the tower piece through WIZARD_TOWER's loading constructor, which reads back the stored
 * foot. register must run on the mod bus before TYPE or WIZARD_TOWER are used, because both are
 * resolved through the deferred registers.
 */
public final class LegacyVillageStructures {
    /** Keeps the delegate's definition as it was read, so it is written back unchanged. */
    private static final Codec<Object> RAW = new Codec<>() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Object value) {
            // The stored value is returned as the target type without conversion, so it is
            // expected to already be in the form of the ops doing the encoding.
            return DataResult.success((T) value);
        }

        @Override
        public <T> DataResult<Pair<Object, T>> decode(DynamicOps<T> ops, T input) {
            // The whole input is taken as the value and nothing is left over, so the delegate
            // stays in whatever form the ops read it in.
            return DataResult.success(Pair.of(input, ops.empty()));
        }
    };

    /**
     * The first field group yields the StructureSettings that Village's constructor takes first;
     * "delegate" is passed through RAW untouched.
     */
    public static final Codec<Village> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Structure.m_226567_(instance),
            RAW.fieldOf("delegate").forGetter(village -> village.delegate)
    ).apply(instance, Village::new));
    private static final DeferredRegister<StructureType<?>> TYPES = DeferredRegister.create(Registries.f_256938_, "thaumacontinuum");
    private static final DeferredRegister<StructurePieceType> PIECES = DeferredRegister.create(Registries.f_256786_, "thaumacontinuum");
    /**
     * The outer supplier runs at registration; the inner lambda is the StructureType itself, whose
     * only job here is to hand out CODEC.
     */
    public static final RegistryObject<StructureType<Village>> TYPE = TYPES.register("legacy_village", () -> () -> CODEC);
    /**
     * WizardTower::new picks the (context, tag) constructor, the one used when a saved piece is
     * loaded.
     */
    public static final RegistryObject<StructurePieceType> WIZARD_TOWER = PIECES.register("wizard_tower", () -> WizardTower::new);

    private LegacyVillageStructures() {}

    /**
     * Both deferred registers must be attached here; until their registry events fire, TYPE.get()
     * and WIZARD_TOWER.get() have nothing to return.
     */
    public static void register(IEventBus bus) {
        TYPES.register(bus);
        PIECES.register(bus);
    }

    public static class Village extends Structure {
        /**
         * Held only so CODEC can write it back; generation below does not read it.
         */
        final Object delegate;

        public Village(StructureSettings settings, Object delegate) {
            super(settings);
            this.delegate = delegate;
        }

        @Override
        public StructureType<?> m_213658_() {
            return TYPE.get();
        }

        @Override
        protected Optional<GenerationStub> m_214086_(GenerationContext context) {
            // Adds 8 to the chunk's block coordinates; for chunk (3, -2) this gives x 56, z -24.
            int x = context.f_226628_().m_45604_() + 8, z = context.f_226628_().m_45605_() + 8;
            int y = context.f_226622_().m_223221_(x, z, Heightmap.Types.WORLD_SURFACE_WG, context.f_226629_(), context.f_226624_());
            // A surface at or below sea level gives no village: with sea level 63, a surface
            // height of 63 is refused and 64 is accepted.
            if (y <= context.f_226622_().m_6337_()) return Optional.empty();
            BlockPos tower = new BlockPos(x, y, z);
            // The tower goes into the builder before the additions, which receive the same context
            // and builder.
            return Optional.of(new GenerationStub(tower, builder -> {
                builder.m_142679_(new WizardTower(tower));
                VillageAdditions.generate(context, builder);
            }));
        }
    }

    /** The wizard's tower, standing on its saved foot position. */
    public static class WizardTower extends StructurePiece {
        private final BlockPos foot;

        WizardTower(BlockPos foot) {
            // The box runs from two blocks either side of the foot and from one below it to nine
            // above, 5 by 11 by 5 blocks, matching the loop in m_213694_.
            super(WIZARD_TOWER.get(), 0, new BoundingBox(foot.m_123341_() - 2, foot.m_123342_() - 1, foot.m_123343_() - 2,
                    foot.m_123341_() + 2, foot.m_123342_() + 9, foot.m_123343_() + 2));
            this.foot = foot;
        }

        WizardTower(StructurePieceSerializationContext context, CompoundTag tag) {
            super(WIZARD_TOWER.get(), tag);
            // Must use the same "Foot" key and packed-long form that m_183620_ writes.
            foot = BlockPos.m_122022_(tag.m_128454_("Foot"));
        }

        @Override
        protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
            tag.m_128356_("Foot", foot.m_121878_());
        }

        @Override
        public void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random, BoundingBox clip, ChunkPos chunk, BlockPos pivot) {
            BlockState brick = Blocks.f_50222_.m_49966_(), air = Blocks.f_50016_.m_49966_();
            for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) for (int dy = -1; dy <= 9; dy++) {
                BlockPos pos = foot.m_7918_(dx, dy, dz);
                if (!clip.m_71051_(pos)) continue;
                // Brick forms the outer ring, the floor at -1, a middle floor at 4 and the roof at
                // 9; everything else inside is cleared to air.
                boolean wall = Math.abs(dx) == 2 || Math.abs(dz) == 2 || dy == -1 || dy == 4 || dy == 9;
                // A two-high opening in the middle of the wall on the negative-z side.
                boolean door = dz == -2 && dx == 0 && (dy == 0 || dy == 1);
                // One window per storey in each of the two x-facing walls, at heights 2 and 6.
                boolean window = Math.abs(dx) == 2 && dz == 0 && (dy == 2 || dy == 6);
                level.m_7731_(pos, wall && !door && !window ? brick : air, 2);
            }
            // Placed in an inner corner of the ground floor, beside the foot.
            BlockPos chest = foot.m_7918_(1, 0, 1);
            if (clip.m_71051_(chest)) {
                level.m_7731_(chest, Blocks.f_50087_.m_49966_(), 2);
                if (level.m_7702_(chest) instanceof net.minecraft.world.level.block.entity.ChestBlockEntity block)
                    block.m_59626_(new ResourceLocation("thaumacontinuum", "chests/wizard_tower"), random.m_188505_());
            }
            // The wizard is created only by the pass whose clip box holds the foot, so the other
            // chunks the tower spans do not add more wizards.
            if (clip.m_71051_(foot)) {
                Villager wizard = TCVillagers.create(LegacyVillagerTrades.Role.WIZARD, level.m_6018_());
                wizard.m_7678_(foot.m_123341_() + 0.5, foot.m_123342_(), foot.m_123343_() + 0.5, 0.0F, 0.0F);
                wizard.m_21530_();
                level.m_7967_(wizard);
            }
        }
    }
}
