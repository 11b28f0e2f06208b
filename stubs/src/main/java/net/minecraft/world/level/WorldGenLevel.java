// Stand-in for Minecraft's WorldGenLevel: the level a world-generation step writes into, with the world seed.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
    long m_7328_();
}
