/*
 * The fire bat: a head with ears, a body and two flapping wings; the wings beat with the age of
 * the bat.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import me.evrimex.thaumacont.base.content.FireBatEntity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class FireBatModel extends EntityModel<FireBatEntity> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(ResourceLocation.parse("thaumacontinuum:fire_bat"), "main");
    private final ModelPart root;
    private final ModelPart rightWing;
    private final ModelPart leftWing;

    /**
     * The wings are looked up by name once here; the names must match those given in layer(),
     * since only the name ties a field to its part.
     */
    public FireBatModel(ModelPart root) {
        this.root = root;
        this.rightWing = root.m_171324_("right_wing");
        this.leftWing = root.m_171324_("left_wing");
    }

    public static LayerDefinition layer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // The texture offsets (0,0) for the head and (0,16) for the body keep the two boxes apart
        // on the 64 by 64 sheet set at 702.
        root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-3, -3, -3, 6, 6, 6), PartPose.f_171404_);
        root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171481_(-3, 4, -3, 6, 12, 6), PartPose.f_171404_);
        root.m_171599_("right_wing", CubeListBuilder.m_171558_().m_171514_(42, 0).m_171481_(-12, 1, 1.5F, 10, 16, 1), PartPose.f_171404_);
        // Shares texture offset 42,0 with the right wing, and its x range of 2 to 12 mirrors the
        // right wing's -12 to -2, so the two wings sit symmetrically about the centre.
        root.m_171599_("left_wing", CubeListBuilder.m_171558_().m_171514_(42, 0).m_171480_().m_171481_(2, 1, 1.5F, 10, 16, 1), PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(FireBatEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // The angle is a quarter of π times the function of ageInTicks times 1.3, so a result of 1
        // gives about 0.785 radians; only ageInTicks affects the wings.
        rightWing.f_104204_ = Mth.m_14089_(ageInTicks * 1.3F) * (float) Math.PI * 0.25F;
        // The left wing takes the negated angle, so the two wings swing as mirror images of each
        // other.
        leftWing.f_104204_ = -rightWing.f_104204_;
    }

    @Override
    public void m_7695_(PoseStack pose, VertexConsumer consumer, int light, int overlay, float red, float green, float blue, float alpha) {
        // Only these four named children are drawn, each looked up by name on every call; a part
        // added in layer() is not drawn unless its name is added to this list.
        for (String part : new String[] { "head", "body", "right_wing", "left_wing" })
            root.m_171324_(part).m_104306_(pose, consumer, light, overlay, red, green, blue, alpha);
    }
}
