// Stand-in for Minecraft's WorldData: the saved settings of a world; called members only.
package net.minecraft.world.level.storage;

import net.minecraft.world.level.levelgen.WorldOptions;

public interface WorldData {
    /** worldGenOptions */
    WorldOptions m_246337_();
}
