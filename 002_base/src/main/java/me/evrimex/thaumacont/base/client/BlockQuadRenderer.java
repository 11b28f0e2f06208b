/*
 * The shared body of the block entity renderers that draw one textured quad at the block's
 * centre, still or turning with the game time, lit by the block or at full brightness. A
 * texture that a renderer's reload found missing is not drawn.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.block.entity.BlockEntity;

abstract class BlockQuadRenderer implements BlockEntityRenderer<BlockEntity> {
    /** The textures absent after the last resource reload of the renderers that check theirs. */
    private static final Set<ResourceLocation> MISSING = ConcurrentHashMap.newKeySet();

    private final ResourceLocation texture;
    private final boolean turning;
    private final boolean glowing;

    BlockQuadRenderer(ResourceLocation texture, boolean turning, boolean glowing) {
        this.texture = texture;
        this.turning = turning;
        this.glowing = glowing;
    }

    static void reload(ResourceManager resources, ResourceLocation texture) {
        if (resources.m_213713_(texture).isPresent()) MISSING.remove(texture);
        else MISSING.add(texture);
    }

    @Override
    public void m_6922_(BlockEntity entity, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        if (MISSING.contains(texture)) return;
        pose.m_85836_();
        pose.m_85837_(0.5, 0.5, 0.5);
        if (turning) {
            float time = (entity.m_58904_() == null ? 0L : entity.m_58904_().m_46467_() % 32768L) + partialTick;
            pose.m_252781_(Axis.f_252436_.m_252977_(time * 2F % 360F));
        }
        ClientFocusEffects.quad(buffers.m_6299_(RenderType.m_110473_(texture)), pose.m_85850_().m_252922_(), 0.5F, 0, 0, 1, 1, 1, 1, 1, 1, glowing ? 15728880 : light);
        pose.m_85849_();
    }
}
