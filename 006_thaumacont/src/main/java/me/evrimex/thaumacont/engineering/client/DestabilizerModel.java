/*
 * The destabilizer's model: a flat base plate under a root part, and four arms on a turning hub
 * ("arms", which DestabilizerRenderer rotates).
 */
package me.evrimex.thaumacont.engineering.client;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public final class DestabilizerModel {
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_().m_171599_("root", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-8, 23, -8, 16, 1, 16), PartPose.f_171404_);
        root.m_171599_("arms", CubeListBuilder.m_171558_().m_171514_(0, 17).m_171481_(-7, 21, -1, 14, 2, 2).m_171481_(-1, 21, -7, 2, 2, 14), PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    private DestabilizerModel() {}
}
