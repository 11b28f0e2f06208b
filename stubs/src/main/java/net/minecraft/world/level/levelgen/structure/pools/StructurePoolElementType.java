// Stand-in for Minecraft's StructurePoolElementType: the kind of a jigsaw pool element; called members only.
package net.minecraft.world.level.levelgen.structure.pools;

@FunctionalInterface
public interface StructurePoolElementType<P extends StructurePoolElement> {
    com.mojang.serialization.Codec<P> m_210541_();
}
