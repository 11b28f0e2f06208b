/*
 * The burning site: a village house-pool element that ConciliumWorldgen adds (at most once per
 * village) when a Witchery host supplies the stockade and witch hunter it is built of.
 */
package me.evrimex.thaumacont.concilium;

import com.mojang.serialization.Codec;

import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElementType;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

public class BurningSiteElement extends StructurePoolElement {
    public static final Codec<BurningSiteElement> CODEC = Codec.unit(() -> new BurningSiteElement(StructureTemplatePool.Projection.RIGID));

    public BurningSiteElement(StructureTemplatePool.Projection projection) { super(projection); }

    @Override public StructurePoolElementType<?> m_207234_() { return ConciliumWorldgen.BURNING_SITE.get(); }
}
