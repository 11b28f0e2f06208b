// Stand-in for Minecraft's StructureType: the kind of a structure; called members only.
package net.minecraft.world.level.levelgen.structure;

@FunctionalInterface
public interface StructureType<S extends Structure> {
    com.mojang.serialization.Codec<S> m_214010_();
}
