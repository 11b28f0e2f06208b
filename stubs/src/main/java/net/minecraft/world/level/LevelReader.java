// Stand-in for Minecraft's LevelReader: read access to a level; called members only.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader extends BlockAndTintGetter {
    /** Every position is loaded in the stand-in level. */
    default boolean m_46805_(BlockPos pos) { return !m_151570_(pos); }
    default boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }
    boolean m_5776_();
    default net.minecraft.core.RegistryAccess m_9598_() { return net.minecraft.core.RegistryAccess.BUILTIN; }
    /** Nothing but air stands above pos up to the build limit. */
    default boolean m_45527_(BlockPos pos) {
        for (BlockPos p = pos.m_7494_(); p.m_123342_() < m_151558_(); p = p.m_7494_()) if (!m_8055_(p).m_60795_()) return false;
        return true;
    }
    /** Light at pos: full sky light under open sky, else the light the block there gives. */
    /** The biome at pos; plain readers have the level's default biome everywhere. */
    net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> m_204166_(BlockPos pos);
    /** The y of the first free block above the column's top block of the kind the heightmap counts. */
    default int m_6924_(net.minecraft.world.level.levelgen.Heightmap.Types type, int x, int z) {
        for (int y = m_151558_() - 1; y >= m_141937_(); y--) {
            var state = m_8055_(new BlockPos(x, y, z));
            boolean counts = switch (type) {
                case WORLD_SURFACE, WORLD_SURFACE_WG -> !state.m_60795_();
                case OCEAN_FLOOR, OCEAN_FLOOR_WG -> !state.m_60795_() && state.m_60819_().m_76178_();
                case MOTION_BLOCKING_NO_LEAVES -> !state.m_60795_() && !state.m_204336_(net.minecraft.tags.BlockTags.f_13035_);
                default -> !state.m_60795_();
            };
            if (counts) return y + 1;
        }
        return m_141937_();
    }
    default BlockPos m_5452_(net.minecraft.world.level.levelgen.Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }
    /** Sky light where the sky is open, else none; block light is what the block gives. */
    default int m_45517_(LightLayer layer, BlockPos pos) { return layer == LightLayer.SKY ? (m_45527_(pos) ? 15 : 0) : m_8055_(pos).m_60791_(); }
    /** noCollision: no block inside the box is anything but air. */
    default boolean m_45772_(net.minecraft.world.phys.AABB box) {
        for (int x = (int) Math.floor(box.f_82288_); x < Math.ceil(box.f_82291_); x++)
            for (int y = (int) Math.floor(box.f_82289_); y < Math.ceil(box.f_82292_); y++)
                for (int z = (int) Math.floor(box.f_82290_); z < Math.ceil(box.f_82293_); z++)
                    if (!m_8055_(new BlockPos(x, y, z)).m_60795_()) return false;
        return true;
    }
    default int m_46803_(BlockPos pos) { return Math.max(m_45527_(pos) ? 15 : 0, m_8055_(pos).m_60791_()); }
}
