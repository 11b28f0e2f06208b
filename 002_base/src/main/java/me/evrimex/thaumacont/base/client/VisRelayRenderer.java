/*
 * Draws vis relays and the workbench charger: the relay's crystal, and the beam to the node it
 * draws vis from. A resource reload checks that the crystal texture is present; without it only
 * the beam is drawn.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import me.evrimex.thaumacont.base.content.VisNetworkNodeBlockEntity;
import me.evrimex.thaumacont.base.content.VisRelayBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Serves every vis network node. Only VisRelayBlockEntity instances get a beam, while the crystal
 * is drawn for any node once the texture check has passed.
 */
public class VisRelayRenderer implements BlockEntityRenderer<VisNetworkNodeBlockEntity> {
    private static final ResourceLocation TEXTURE = ResourceLocation.parse("thaumacontinuum:textures/models/vis_relay.png");
    /**
     * This flag is static, so one resource reload sets it for all renderer instances. It starts
     * true, so the crystal is drawn until a reload finds the texture missing.
     */
    private static boolean textured = true;

    public VisRelayRenderer(BlockEntityRendererProvider.Context context) {
    }

    public static void reload(ResourceManager resources) {
        // A resource pack without the texture turns the crystal off here rather than breaking the
        // frame.
        textured = resources.m_213713_(TEXTURE).isPresent();
    }

    @Override
    public void m_6922_(VisNetworkNodeBlockEntity relay, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        // Game time is wrapped to 32768 ticks before partialTick is added, so the float keeps its
        // fraction. For example, tick 40000 becomes 7232 plus partialTick. A missing level counts
        // as tick 0.
        float time = (relay.m_58904_() == null ? 0L : relay.m_58904_().m_46467_() % 32768L) + partialTick;
        // The beam is drawn before the push, with the untranslated block-origin pose, because
        // VisRelayBeam gives its points relative to the block position.
        if (relay instanceof VisRelayBlockEntity beam) VisRelayBeam.render(beam, time, pose, buffers);
        if (!textured) return;
        pose.m_85836_();
        pose.m_85837_(0.5, 0.5, 0.5);
        // At two degrees per tick the crystal makes a full turn every 180 ticks, and the modulo
        // keeps the angle below 360.
        pose.m_252781_(Axis.f_252436_.m_252977_(time * 2F % 360F));
        ClientFocusEffects.quad(buffers.m_6299_(RenderType.m_110473_(TEXTURE)), pose.m_85850_().m_252922_(), 0.25F, 0, 0, 1, 1, 1, 1, 1, 1, 15728880);
        // This pop pairs with the push above. The texture check returns before the push, so the
        // pose stack stays balanced.
        pose.m_85849_();
    }

    @Override
    public boolean m_5932_(VisNetworkNodeBlockEntity relay) {
        return true;
    }
}
