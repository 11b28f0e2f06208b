/*
 * The pech: a squat, big-headed body with a pack on its back, short arms and legs. The legs swing
 * with the walk and the head follows the look direction.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import me.evrimex.thaumacont.base.content.PechEntity;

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

/**
 * Only the head and the two legs are animated; the body, pack and arms keep the poses set in
 * layer().
 */
public class PechModel extends EntityModel<PechEntity> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(ResourceLocation.parse("thaumacontinuum:pech"), "main");
    /**
     * Draw order for m_7695_; each name must match a child created in layer().
     */
    private static final String[] PARTS = { "head", "body", "pack", "right_arm", "left_arm", "right_leg", "left_leg" };
    private final ModelPart root;
    private final ModelPart head;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;

    public PechModel(ModelPart root) {
        this.root = root;
        // Looked up once here so that m_6973_ can set rotations without searching the root by
        // name.
        this.head = root.m_171324_("head");
        this.rightLeg = root.m_171324_("right_leg");
        this.leftLeg = root.m_171324_("left_leg");
    }

    public static LayerDefinition layer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // Head, body and pack share the pivot (0, 11, 0), so the 8-tall head cube spanning y -8 to
        // 0 sits directly on the body, which spans y 0 to 8.
        root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-4, -8, -4, 8, 8, 8), PartPose.m_171419_(0, 11, 0));
        root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(34, 12).m_171481_(-3, 0, -2, 6, 8, 4), PartPose.m_171419_(0, 11, 0));
        root.m_171599_("pack", CubeListBuilder.m_171558_().m_171514_(0, 17).m_171481_(-4, 0, 2, 8, 7, 4), PartPose.m_171419_(0, 11, 0));
        // Each arm pivots at y 12 just outside the 6-wide body; the left arm reuses the right
        // arm's texture offset with one extra builder call before its cube.
        root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(52, 2).m_171481_(-2, 0, -1, 2, 8, 2), PartPose.m_171419_(-3, 12, 0));
        root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(52, 2).m_171480_().m_171481_(0, 0, -1, 2, 8, 2), PartPose.m_171419_(3, 12, 0));
        // Legs pivot at y 19 and are 5 tall, so their bottoms reach y 24.
        root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(35, 1).m_171481_(-1, 0, -1, 2, 5, 2), PartPose.m_171419_(-1.5F, 19, 0));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(35, 1).m_171480_().m_171481_(-1, 0, -1, 2, 5, 2), PartPose.m_171419_(1.5F, 19, 0));
        // The texture offsets above all lie within this 64x32 sheet.
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    @Override
    public void m_6973_(PechEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Degrees become radians: a net yaw of 90 gives about 1.571.
        head.f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
        head.f_104203_ = headPitch * ((float) Math.PI / 180F);
        // The left leg's cosine is shifted by pi, so the legs swing in opposite phase: when the
        // right leg is at 1.4 times limbSwingAmount, the left is at -1.4 times it, and with
        // limbSwingAmount 0 both stay at 0.
        rightLeg.f_104203_ = Mth.m_14089_(limbSwing * 0.6662F) * 1.4F * limbSwingAmount;
        leftLeg.f_104203_ = Mth.m_14089_(limbSwing * 0.6662F + (float) Math.PI) * 1.4F * limbSwingAmount;
    }

    @Override
    public void m_7695_(PoseStack pose, VertexConsumer consumer, int light, int overlay, float red, float green, float blue, float alpha) {
        // Each part is looked up by name on every render; the head and legs drawn here carry the
        // rotations set in m_6973_.
        for (String part : PARTS)
            root.m_171324_(part).m_104306_(pose, consumer, light, overlay, red, green, blue, alpha);
    }
}
