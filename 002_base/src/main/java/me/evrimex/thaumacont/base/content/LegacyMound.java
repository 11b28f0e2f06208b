/*
 * The buried mound: a barrow of earth nineteen blocks wide raised over a stone-brick chamber. The
 * chamber (seven by seven, four high) sits at the mound's heart with a monster spawner at its
 * centre and a chest of dungeon loot in one corner; a short tunnel leads to it from the north
 * side. generateStructure builds the part of the mound that lies inside the clip box, so a
 * structure piece can build it chunk by chunk; the origin is the mound's lowest north-west corner.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public final class LegacyMound {
    private LegacyMound() {}

    public static void generateStructure(WorldGenLevel level, BlockPos origin, RandomSource random, BoundingBox clip) {
        BlockState earth = Blocks.f_50493_.m_49966_(), grass = Blocks.f_50440_.m_49966_(), brick = Blocks.f_50222_.m_49966_(), air = Blocks.f_50016_.m_49966_();
        // The mound: a dome of earth over the 19 by 19 footprint, grass on its skin.
        for (int x = 0; x < 19; x++) for (int z = 0; z < 19; z++) {
            double dx = x - 9, dz = z - 9;
            int top = 9 + (int) Math.round(Math.sqrt(Math.max(0, 81 - dx * dx - dz * dz)) / 2.0);
            for (int y = 0; y <= top; y++) set(level, clip, origin.m_7918_(x, y, z), y == top ? grass : earth);
        }
        // The chamber: stone-brick walls, floor and ceiling around a hollow 5 by 5 by 3.
        for (int x = 6; x <= 12; x++) for (int y = 5; y <= 9; y++) for (int z = 6; z <= 12; z++) {
            boolean shell = x == 6 || x == 12 || y == 5 || y == 9 || z == 6 || z == 12;
            set(level, clip, origin.m_7918_(x, y, z), shell ? brick : air);
        }
        // The tunnel from the north face to the chamber door.
        for (int z = 0; z <= 6; z++) for (int y = 6; y <= 7; y++) set(level, clip, origin.m_7918_(9, y, z), air);
        BlockPos spawner = origin.m_7918_(9, 6, 9);
        if (clip.m_71051_(spawner)) {
            level.m_7731_(spawner, Blocks.f_50085_.m_49966_(), 2);
            var zombie = net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("minecraft", random.m_188499_() ? "zombie" : "skeleton"));
            if (zombie != null && level.m_7702_(spawner) instanceof net.minecraft.world.level.block.entity.SpawnerBlockEntity block) block.m_252803_(zombie, random);
        }
        BlockPos chest = origin.m_7918_(7, 6, 11);
        if (clip.m_71051_(chest)) {
            level.m_7731_(chest, Blocks.f_50087_.m_49966_(), 2);
            if (level.m_7702_(chest) instanceof net.minecraft.world.level.block.entity.ChestBlockEntity block)
                block.m_59626_(new ResourceLocation("minecraft", "chests/simple_dungeon"), random.m_188505_());
        }
    }

    private static void set(WorldGenLevel level, BoundingBox clip, BlockPos pos, BlockState state) {
        if (clip.m_71051_(pos)) level.m_7731_(pos, state, 2);
    }
}
