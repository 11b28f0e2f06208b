/*
 * Draws a tainted animal of one kind as its sprite, sized to the kind's body and textured per
 * kind, for example textures/entity/tainted_cow.png.
 */
package me.evrimex.thaumacont.base.client;

import java.util.Locale;

import com.mojang.blaze3d.vertex.PoseStack;

import me.evrimex.thaumacont.base.content.TaintedAnimalEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * Draws a tainted animal as one camera-facing quad whose texture is chosen by the kind given at
 * construction.
 */
public class TaintedAnimalRenderer extends EntityRenderer<Entity> {
    private final ResourceLocation texture;

    public TaintedAnimalRenderer(EntityRendererProvider.Context context, TaintedAnimalEntity.Kind kind) {
        super(context);
        // Lower-casing with Locale.ROOT keeps the texture path the same whatever the system locale
        // is.
        this.texture = ResourceLocation.parse("thaumacontinuum:textures/entity/tainted_" + kind.name().toLowerCase(Locale.ROOT) + ".png");
        // The shadow radius is fixed at 0.5 for every kind, whatever the body size.
        this.f_114477_ = 0.5F;
    }

    @Override
    public void m_7392_(Entity entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.m_85836_();
        // The quad is centred at half the entity's height.
        pose.m_85837_(0, entity.m_20206_() / 2, 0);
        pose.m_252781_(Minecraft.m_91087_().m_91290_().m_253208_());
        // Taking the larger of width and height keeps the whole body inside the square. For
        // example, a 0.9-wide, 1.4-tall animal gets a half-size of 0.7.
        ClientFocusEffects.quad(buffers.m_6299_(RenderType.m_110458_(texture)), pose.m_85850_().m_252922_(),
                Math.max(entity.m_20205_(), entity.m_20206_()) / 2, 0, 0, 1, 1, 1, 1, 1, 1, light);
        pose.m_85849_();
        super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
    }

    @Override
    public ResourceLocation m_5478_(Entity entity) {
        return texture;
    }
}
