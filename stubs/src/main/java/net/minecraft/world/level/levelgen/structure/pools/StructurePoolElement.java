// Stand-in for Minecraft's StructurePoolElement: one template a jigsaw pool may place, with how it follows the terrain.
package net.minecraft.world.level.levelgen.structure.pools;

public abstract class StructurePoolElement {
    private final StructureTemplatePool.Projection projection;

    protected StructurePoolElement(StructureTemplatePool.Projection projection) { this.projection = projection; }

    public StructureTemplatePool.Projection m_210540_() { return projection; }

    public abstract StructurePoolElementType<?> m_207234_();
}
