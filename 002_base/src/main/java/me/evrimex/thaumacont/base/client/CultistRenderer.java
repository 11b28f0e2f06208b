/*
 * Renders cultist mobs as a humanoid with their own skin and an armor layer that uses 0.5 and 1.0
 * dilation. Leaders are drawn at 1.25 scale. Ritualist clerics are lifted by a sine bob. After the
 * lifted body is drawn and the pose stack is restored, the ritual beam is drawn with that same
 * bob, so it meets the raised cleric.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Random;

import me.evrimex.thaumacont.base.content.CultistClericEntity;
import me.evrimex.thaumacont.base.content.CultistLeaderEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;

/**
 * The cultist model. Also the shared base: the leader scales its frame, and the
 * cleric bobs on a sine offset while ritualling.
 */
public class CultistRenderer<T extends Monster> extends HumanoidMobRenderer<T, HumanoidModel<T>> {
    private static final ResourceLocation SKIN = ResourceLocation.parse("thaumacontinuum:textures/models/cultist.png");

    public CultistRenderer(EntityRendererProvider.Context context) {
        super(context, model(0.0f), 0.5f);
        m_115326_(new HumanoidArmorLayer<>(this,
                model(0.5f), model(1.0f),
                context.m_266367_()));
    }

    /**
     * Bakes a new model on a 64×32 texture each time it is called, so the body and both armor
     * layers never share parts.
     */
    static <T extends LivingEntity> HumanoidModel<T> model(float dilation) {
        return new HumanoidModel<>(LayerDefinition
                .m_171565_(HumanoidModel.m_170681_(new CubeDeformation(dilation), 0f), 64, 32)
                .m_171564_());
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return SKIN;
    }

    @Override
    protected void m_7546_(T entity, PoseStack matrix, float partialTicks) {
        if (entity instanceof CultistLeaderEntity) {
            matrix.m_85841_(1.25f, 1.25f, 1.25f);
        }
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTicks, PoseStack matrix,
                        MultiBufferSource buffer, int packedLight) {
        float bob = 0.0F;
        if (entity instanceof CultistClericEntity cleric && cleric.ritualist()) {
            // The `Random` seeded by the entity id always yields the same offset from 0 to 999 for
            // that entity, so clerics bob out of step. `bob` then ranges from 0.11 to 0.31.
            bob = Mth.m_14031_((entity.f_19797_ + partialTicks
                    + new Random(entity.m_19879_()).nextInt(1000)) / 9.0F) * 0.1F + 0.21F;
        }
        // The lift is popped before the beam is drawn, so the beam is placed from the un-lifted
        // entity origin and adds `bob` itself.
        matrix.m_85836_();
        matrix.m_252880_(0, bob, 0);
        super.m_7392_(entity, entityYaw, partialTicks, matrix, buffer, packedLight);
        matrix.m_85849_();
        // A ritualist's `bob` is never 0, so this check limits the beam to ritualists.
        if (bob != 0.0F && entity instanceof CultistClericEntity cleric) {
            CultistRitualBeam.render(cleric, bob, partialTicks, matrix, buffer, packedLight);
        }
    }
}
