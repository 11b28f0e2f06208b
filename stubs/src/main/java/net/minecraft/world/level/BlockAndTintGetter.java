// Stand-in for Minecraft's BlockAndTintGetter: a block getter that also answers light and tint; called members only.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.lighting.LevelLightEngine;

public interface BlockAndTintGetter extends BlockGetter {
    LevelLightEngine LIGHT = new LevelLightEngine();
    /** How much a face is shaded: the top full, the bottom half, the sides between, when shading applies. */
    default float m_7717_(Direction face, boolean shade) { if (!shade) return 1; return switch (face) { case DOWN -> 0.5f; case UP -> 1; case NORTH, SOUTH -> 0.8f; default -> 0.6f; }; }
    default LevelLightEngine m_5518_() { return LIGHT; }
    /** Biome tints are a rendering matter; the stand-in draws nothing and answers white. */
    default int m_6171_(BlockPos pos, ColorResolver resolver) { return 0xFFFFFF; }
    /** Sky light is full where nothing but air stands above; block light is what the block there gives. */
    default int m_45517_(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.BLOCK) return m_8055_(pos).m_60791_();
        for (BlockPos p = pos.m_7494_(); p.m_123342_() < m_151558_(); p = p.m_7494_()) if (!m_8055_(p).m_60795_()) return 0;
        return 15;
    }
    default int m_45524_(BlockPos pos, int darkening) { return Math.max(m_45517_(LightLayer.SKY, pos) - darkening, m_45517_(LightLayer.BLOCK, pos)); }
}
