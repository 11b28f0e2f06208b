// Stand-in for Forge's RenderLivingEvent: posted around drawing a living entity; called members only.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class RenderLivingEvent<T extends net.minecraft.world.entity.LivingEntity, M extends net.minecraft.client.model.EntityModel<T>> extends Event {
    private final T entity;
    private final net.minecraft.client.renderer.entity.LivingEntityRenderer<T, M> renderer;
    private final float partialTick;
    private final com.mojang.blaze3d.vertex.PoseStack poseStack;
    private final net.minecraft.client.renderer.MultiBufferSource multiBufferSource;
    private final int packedLight;

    protected RenderLivingEvent(T entity, net.minecraft.client.renderer.entity.LivingEntityRenderer<T, M> renderer, float partialTick, com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource multiBufferSource, int packedLight) {
        this.entity = entity; this.renderer = renderer; this.partialTick = partialTick; this.poseStack = poseStack; this.multiBufferSource = multiBufferSource; this.packedLight = packedLight;
    }

    public T getEntity() { return entity; }

    public net.minecraft.client.renderer.entity.LivingEntityRenderer<T, M> getRenderer() { return renderer; }

    public float getPartialTick() { return partialTick; }

    public com.mojang.blaze3d.vertex.PoseStack getPoseStack() { return poseStack; }

    public net.minecraft.client.renderer.MultiBufferSource getMultiBufferSource() { return multiBufferSource; }

    public int getPackedLight() { return packedLight; }

    /** Posted before a living entity is drawn; cancelling skips it. */
    @net.minecraftforge.eventbus.api.Cancelable
    public static class Pre<T extends net.minecraft.world.entity.LivingEntity, M extends net.minecraft.client.model.EntityModel<T>> extends RenderLivingEvent<T, M> {
        public Pre(T entity, net.minecraft.client.renderer.entity.LivingEntityRenderer<T, M> renderer, float partialTick, com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource multiBufferSource, int packedLight) { super(entity, renderer, partialTick, poseStack, multiBufferSource, packedLight); }
    }

    /** Posted after a living entity is drawn. */
    public static class Post<T extends net.minecraft.world.entity.LivingEntity, M extends net.minecraft.client.model.EntityModel<T>> extends RenderLivingEvent<T, M> {
        public Post(T entity, net.minecraft.client.renderer.entity.LivingEntityRenderer<T, M> renderer, float partialTick, com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource multiBufferSource, int packedLight) { super(entity, renderer, partialTick, poseStack, multiBufferSource, packedLight); }
    }
}
