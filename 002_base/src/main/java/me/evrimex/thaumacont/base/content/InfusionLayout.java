/*
 * The shape of an infusion altar around its matrix: the arcane pedestals within eight blocks
 * sideways and one to five blocks below the matrix (the center pedestal two below it aside), and
 * its symmetry score. Each pedestal without a pedestal mirrored through the center adds 2
 * instability, each stabilizer (candles, skulls, crystals: the STABILIZERS tag) without a mirror
 * adds 1, and every two mirrored stabilizers take 1 away.
 */
package me.evrimex.thaumacont.base.content;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public record InfusionLayout(List<BlockPos> pedestals, int symmetry) {
    public static final TagKey<Block> STABILIZERS = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("thaumacontinuum", "infusion_stabilizers"));
    public static final TagKey<Item> STABILIZER_ITEMS = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("thaumacontinuum", "infusion_stabilizers"));
    private static final int RANGE = 8;

    public InfusionLayout { pedestals = List.copyOf(pedestals); }

    public static InfusionLayout scan(Level level, BlockPos matrix) {
        BlockPos center = matrix.m_6625_(2);
        List<BlockPos> pedestals = new ArrayList<>();
        Set<BlockPos> stabilizers = new HashSet<>();
        for (BlockPos pos : BlockPos.m_121940_(matrix.m_7918_(-RANGE, -5, -RANGE), matrix.m_7918_(RANGE, -1, RANGE))) {
            if (pos.equals(center) || !level.m_46805_(pos)) continue;
            if (level.m_7702_(pos) instanceof ArcanePedestalBlockEntity) pedestals.add(pos.m_7949_());
            else if (level.m_8055_(pos).m_204336_(STABILIZERS)) stabilizers.add(pos.m_7949_());
        }
        Set<BlockPos> pedestalSet = new HashSet<>(pedestals);
        int symmetry = 0, mirroredStabilizers = 0;
        for (BlockPos pos : pedestals) if (!pedestalSet.contains(mirror(center, pos))) symmetry += 2;
        for (BlockPos pos : stabilizers) if (stabilizers.contains(mirror(center, pos))) mirroredStabilizers++; else symmetry++;
        return new InfusionLayout(pedestals, symmetry - mirroredStabilizers / 2);
    }

    /** Scans and hands the layout on once it is known. */
    public static void scanAsync(ServerLevel level, BlockPos matrix, Consumer<InfusionLayout> done) { done.accept(scan(level, matrix)); }

    private static BlockPos mirror(BlockPos center, BlockPos pos) { return new BlockPos(2 * center.m_123341_() - pos.m_123341_(), pos.m_123342_(), 2 * center.m_123343_() - pos.m_123343_()); }
}
