/*
 * A unit cube model (one 16-pixel box), the geometry that ConciliumShaders draws its shader cube
 * with.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;

public final class ConciliumCubeGeometry {
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.m_171576_().m_171599_("cube", CubeListBuilder.m_171558_().m_171481_(-8, -8, -8, 16, 16, 16), PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    private ConciliumCubeGeometry() {}
}
