/*
 * Entity model for StrawEntity made of one part named "straw". createBodyLayer builds the mesh
 * registered under LAYER, the constructor picks that part out of the baked root, and rendering
 * draws only that part. The first overridden method has an empty body, so the model never changes
 * with the entity's state.
 */
package me.evrimex.thaumacont.heartwork.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import me.evrimex.thaumacont.heartwork.content.StrawEntity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.resources.ResourceLocation;

public class StrawModel extends EntityModel<StrawEntity> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            new ResourceLocation("thaumacont_heartwork", "straw"), "main");
    private final ModelPart straw;

    public StrawModel(ModelPart root) {
        // The child name must equal the one given in createBodyLayer.
        this.straw = root.m_171324_("straw");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // Three boxes share texture offset 0, 0 and identical arguments except the second, which
        // takes 16, 8 and 0.
        mesh.m_171576_().m_171599_("straw", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171480_().m_171481_(-7.0F, 16.0F, -7.0F, 14.0F, 8.0F, 14.0F).m_171555_(false)
                .m_171514_(0, 0).m_171480_().m_171481_(-7.0F, 8.0F, -7.0F, 14.0F, 8.0F, 14.0F).m_171555_(false)
                .m_171514_(0, 0).m_171480_().m_171481_(-7.0F, 0.0F, -7.0F, 14.0F, 8.0F, 14.0F).m_171555_(false),
                PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    @Override
    public void m_6973_(StrawEntity entity, float limbSwing, float limbSwingAmount, float age, float yaw,
                        float pitch) {
    }

    @Override
    public void m_7695_(PoseStack pose, VertexConsumer buffer, int light, int overlay, float red,
                        float green, float blue, float alpha) {
        // Passes the caller's pose, buffer, light, overlay and colour straight to the straw part.
        this.straw.m_104306_(pose, buffer, light, overlay, red, green, blue, alpha);
    }
}
