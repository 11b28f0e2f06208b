/*
 * The burning site: a village house-pool element that ConciliumWorldgen adds (at most once per
 * village) when a Witchery host supplies the stockade and witch hunter it is built of. It is a
 * plot three wide, three high and three deep over its ground layer: a stake of two stockade
 * blocks at the back, the witch hunter before it, and at the front edge of the ground layer the
 * jigsaw block by which it joins a village street, as the village's houses do.
 */
package me.evrimex.thaumacont.concilium;

import java.util.List;
import java.util.Optional;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.FrontAndTop;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElementType;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class BurningSiteElement extends StructurePoolElement {
    public static final Codec<BurningSiteElement> CODEC = Codec.unit(() -> new BurningSiteElement(StructureTemplatePool.Projection.RIGID));

    /** Width, height and depth of the plot before it is turned. */
    private static final Vec3i SIZE = new Vec3i(3, 3, 3);

    public BurningSiteElement(StructureTemplatePool.Projection projection) { super(projection); }

    /** A turned quarter swaps the width and the depth. */
    @Override public Vec3i m_214015_(StructureTemplateManager templates, Rotation rotation) {
        boolean quarter = rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90;
        return quarter ? new Vec3i(SIZE.m_123343_(), SIZE.m_123342_(), SIZE.m_123341_()) : SIZE;
    }

    /** The one entrance: a jigsaw facing out of the front edge, named as a house's entrance, leading nowhere further. */
    @Override public List<StructureTemplate.StructureBlockInfo> m_213638_(StructureTemplateManager templates, BlockPos pos, Rotation rotation, RandomSource random) {
        CompoundTag jigsaw = new CompoundTag();
        jigsaw.m_128359_("name", "minecraft:building_entrance");
        jigsaw.m_128359_("target", "minecraft:empty");
        jigsaw.m_128359_("pool", "minecraft:empty");
        BlockState state = Blocks.f_50678_.m_49966_().m_61124_(BlockStateProperties.f_61375_, FrontAndTop.m_122622_(rotation.m_55954_(Direction.NORTH), Direction.UP));
        return List.of(new StructureTemplate.StructureBlockInfo(at(pos, rotation, 1, 0, 0), state, jigsaw));
    }

    @Override public BoundingBox m_214016_(StructureTemplateManager templates, BlockPos pos, Rotation rotation) {
        BlockPos far = at(pos, rotation, SIZE.m_123341_() - 1, SIZE.m_123342_() - 1, SIZE.m_123343_() - 1);
        return new BoundingBox(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), far.m_123341_(), far.m_123342_(), far.m_123343_());
    }

    /** Raises the host's stake and hunter where they fall inside the box; without a host nothing is placed. */
    @Override
    public boolean m_213695_(StructureTemplateManager templates, WorldGenLevel level, StructureManager structures, ChunkGenerator generator,
            BlockPos pos, BlockPos origin, Rotation rotation, BoundingBox box, RandomSource random, boolean keepJigsaws) {
        Optional<WitcheryBridge.Host> host = WitcheryBridge.host();
        if (host.isEmpty()) return false;
        for (int y = 1; y <= 2; y++) {
            BlockPos stake = at(pos, rotation, 1, y, 2);
            if (box.m_71051_(stake)) level.m_7731_(stake, host.get().stockade().m_49966_(), 2);
        }
        StructureTemplate.StructureBlockInfo entrance = m_213638_(templates, pos, rotation, random).get(0);
        if (keepJigsaws && box.m_71051_(entrance.f_74675_())) level.m_7731_(entrance.f_74675_(), entrance.f_74676_(), 2);
        BlockPos stand = at(pos, rotation, 1, 1, 1);
        if (box.m_71051_(stand)) {
            Entity hunter = host.get().witchHunter().m_20615_(level.m_6018_());
            hunter.m_7678_(stand.m_123341_() + 0.5, stand.m_123342_(), stand.m_123343_() + 0.5, 0, 0);
            level.m_7967_(hunter);
        }
        return true;
    }

    @Override public StructurePoolElementType<?> m_207234_() { return ConciliumWorldgen.BURNING_SITE.get(); }

    /** The plot's block x, y, z turned about pos, as a template is turned about its corner. */
    private static BlockPos at(BlockPos pos, Rotation rotation, int x, int y, int z) {
        return switch (rotation) {
            case CLOCKWISE_90 -> pos.m_7918_(-z, y, x);
            case CLOCKWISE_180 -> pos.m_7918_(-x, y, -z);
            case COUNTERCLOCKWISE_90 -> pos.m_7918_(z, y, -x);
            default -> pos.m_7918_(x, y, z);
        };
    }
}
