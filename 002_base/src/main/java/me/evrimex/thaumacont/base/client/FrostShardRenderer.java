/*
 * Draws frost shards as a small icy sprite; a resource reload checks that the texture is there,
 * and without it the shard is not drawn.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;

public class FrostShardRenderer extends EntityRenderer<Entity> {
    private static final ResourceLocation TEXTURE = ResourceLocation.parse("thaumacontinuum:textures/entity/frost_shard.png");
    /**
     * Starts true, so shards are drawn before the first reload has checked the texture.
     */
    private static boolean textured = true;

    public FrostShardRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    public static void reload(ResourceManager resources) {
        // Only a resource manager that finds the texture turns drawing on. Any later reload can
        // turn it off again.
        textured = resources.m_213713_(TEXTURE).isPresent();
    }

    @Override
    public void m_7392_(Entity entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        // Without the texture only the sprite is skipped; the base rendering below still runs.
        if (textured) {
            pose.m_85836_();
            // Rotates by the camera orientation so the flat quad always faces the viewer.
            pose.m_252781_(Minecraft.m_91087_().m_91290_().m_253208_());
            ClientFocusEffects.quad(buffers.m_6299_(RenderType.m_110473_(TEXTURE)), pose.m_85850_().m_252922_(), 0.2F, 0, 0, 1, 1, 1, 1, 1, 1, light);
            pose.m_85849_();
        }
        // Runs in both cases, after the pose changes above have been undone by the pop.
        super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
    }

    @Override
    public ResourceLocation m_5478_(Entity entity) {
        return TEXTURE;
    }
}
