// Stand-in for Minecraft's WeatheringCopper: the copper ageing chain; the stand-in's block set holds no copper, so no block has a next stage; called members only.
package net.minecraft.world.level.block;

import java.util.Optional;

public interface WeatheringCopper {
    static Optional<Block> m_154904_(Block block) { return Optional.empty(); }
}
