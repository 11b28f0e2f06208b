/*
 * The golem: a blocky body with a head, two heavy arms and two legs, built in the model itself
 * since no layer is registered for it. Arms and legs swing with the walk.
 */
package me.evrimex.thaumacont.base.client;

import me.evrimex.thaumacont.base.content.GolemEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

public class GolemModel extends HierarchicalModel<GolemEntity> {
    /**
     * Each model instance bakes its own root from layer(), so the renderer can build the model
     * without the context's layer set.
     */
    private final ModelPart root = layer().m_171564_();

    /**
     * Bakes six parts directly under the root on a 64 by 32 texture. The head and body pivot at y
     * 8, the arms at x ±4, y 9, and the legs at x ±2, y 17. The 7-tall legs reach y 24, the usual
     * ground line of entity models.
     */
    static LayerDefinition layer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // The head cube spans y -7 to 0 from its pivot, so it sits on top of the body, which hangs
        // down from the same point.
        root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-3.5F, -7, -3.5F, 7, 7, 7), PartPose.m_171419_(0, 8, 0));
        root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(28, 0).m_171481_(-4, 0, -3, 8, 9, 6), PartPose.m_171419_(0, 8, 0));
        root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171481_(-3, -1, -2, 3, 10, 4), PartPose.m_171419_(-4, 9, 0));
        // The mirrored cube lets the left arm reuse the right arm's texture region at 0, 16. The
        // left leg does the same at 14, 16.
        root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171480_().m_171481_(0, -1, -2, 3, 10, 4), PartPose.m_171419_(4, 9, 0));
        root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(14, 16).m_171481_(-1.5F, 0, -1.5F, 3, 7, 3), PartPose.m_171419_(-2, 17, 0));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(14, 16).m_171480_().m_171481_(-1.5F, 0, -1.5F, 3, 7, 3), PartPose.m_171419_(2, 17, 0));
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    @Override
    public void m_6973_(GolemEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // The swing is cos(limbSwing × 0.6662) × 1.4 × limbSwingAmount. At full walk speed (amount
        // 1) and limbSwing 0 it gives 1.4 radians; a standing golem (amount 0) gets 0.
        float swing = Mth.m_14089_(limbSwing * 0.6662F) * 1.4F * limbSwingAmount;
        // Converts the head yaw from degrees to radians; headPitch is not used.
        root.m_171324_("head").f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
        // Each leg swings opposite its arm on the same side, and the two sides mirror each other,
        // giving the cross-stepping gait.
        root.m_171324_("right_leg").f_104203_ = swing;
        root.m_171324_("left_leg").f_104203_ = -swing;
        root.m_171324_("right_arm").f_104203_ = -swing;
        root.m_171324_("left_arm").f_104203_ = swing;
    }

    @Override
    public ModelPart m_142109_() {
        return root;
    }
}
