// Stand-in for Minecraft's BlockSource: the dispenser block a dispense behaviour runs for; called members only.
package net.minecraft.core;

import net.minecraft.server.level.ServerLevel;

public interface BlockSource {
    /** getLevel */
    ServerLevel m_7727_();

    /** getPos */
    BlockPos m_7961_();
}
