/*
 * Renders node jars, both placed in the world and as items. For a placed jar, the default drawing
 * is handed to DeviceRendering as a callback; it shrinks the node into the jar and delegates to
 * EnergizedNodeRenderer. For an item, a lazily built renderer decodes NodeJarData from the stack
 * tag and draws the node as three strips turned to different orientations, then draws the jar
 * block model. Each strip set has one layer per projected aspect, then a core strip whose
 * sprite-sheet row depends on the node type.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import me.evrimex.thaumacont.base.api.aspects.AspectViews;
import me.evrimex.thaumacont.base.api.client.ClientAspectViews;
import me.evrimex.thaumacont.base.api.client.DeviceRendering;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.content.AuraNodeType;
import me.evrimex.thaumacont.base.content.NodeJarBlockEntity;
import me.evrimex.thaumacont.base.content.NodeJarData;
import me.evrimex.thaumacont.base.content.TCArcane;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class NodeJarRenderer implements BlockEntityRenderer<NodeJarBlockEntity> {
    private static final ResourceLocation NODE =
        ResourceLocation.parse("thaumacontinuum:textures/misc/nodes.png");
    /**
     * This renderer is shared by every caller and created on the first itemRenderer call.
     */
    private static BlockEntityWithoutLevelRenderer itemRenderer;

    public NodeJarRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void m_6922_(NodeJarBlockEntity me, float partialTick,
                       PoseStack ps, MultiBufferSource buffers, int light, int overlay) {
        // The default drawing is passed as a deferred callback rather than run here.
        DeviceRendering.render(new DeviceRendering.Context<>(me, partialTick, ps, buffers, light, overlay),
            () -> renderDefault(me, partialTick, ps, buffers, light, overlay));
    }

    private void renderDefault(NodeJarBlockEntity me, float partialTick, PoseStack ps,
                               MultiBufferSource buffers, int light, int overlay) {
        NodeJarData inner = me.contents();
        ps.m_85836_();
        // The translate is applied before the scale, so a 0..1 box lands at 0.15..0.85 on x and z
        // and at 0.05..0.75 on y.
        ps.m_85837_(0.15, 0.05, 0.15);
        ps.m_85841_(0.7F, 0.7F, 0.7F);
        EnergizedNodeRenderer.renderNode(me.m_58899_(),
            inner.aspects(), inner.type(), inner.modifier(), true, false, 64, ps, buffers);
        ps.m_85849_();
    }

    public static BlockEntityWithoutLevelRenderer itemRenderer() {
        if (itemRenderer != null) return itemRenderer;
        Minecraft mc = Minecraft.m_91087_();
        itemRenderer = new BlockEntityWithoutLevelRenderer(mc.m_167982_(), mc.m_167973_()) {
            @Override
            public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack ps,
                                     MultiBufferSource buffers, int light, int overlay) {
                // A stack without a tag reads from an empty CompoundTag, so read never receives
                // null.
                NodeJarData inner = NodeJarData.read(stack.m_41782_() ? stack.m_41783_() : new CompoundTag());
                ps.m_85836_();
                ps.m_85837_(0.5, 0.4, 0.5);
                itemNode(inner, ps, buffers);
                // The rotations accumulate: the second strip is turned 90 degrees, and the third
                // gets another 90 degrees about a different axis.
                ps.m_252781_(Axis.f_252436_.m_252977_(90));
                itemNode(inner, ps, buffers);
                ps.m_252781_(Axis.f_252529_.m_252977_(90));
                itemNode(inner, ps, buffers);
                // The pose is popped before the jar model is drawn, so the jar itself is not
                // rotated.
                ps.m_85849_();
                mc.m_91289_().m_110912_(TCArcane.NODE_JAR.get().m_49966_(), ps, buffers, light, overlay);
            }
        };
        return itemRenderer;
    }

    public static void itemNode(NodeJarData inner, PoseStack ps, MultiBufferSource buffers) {
        AspectAmounts aspects = ClientAspectViews.project(inner.aspects(), AspectViews.Purpose.NODE);
        // If no aspect survives the projection, nothing is drawn, not even the core strip.
        if (aspects.isEmpty()) return;
        Entity camera = Minecraft.m_91087_().m_91288_();
        // With no camera entity, ticks stays 0 and the pulsing stops.
        int ticks = camera == null ? 0 : camera.f_19797_;
        float alpha = 0.5F;
        // Starting from 0.5, BRIGHT gives 0.75 and PALE about 0.33. FADING oscillates between
        // about 0.04 and 0.29.
        if (inner.modifier() != null) {
            alpha *= switch (inner.modifier()) {
                case BRIGHT -> 1.5F;
                case PALE -> 0.66F;
                case FADING -> (float) Math.sin(ticks / 3F) * 0.25F + 0.33F;
            };
        }
        // This picks one of 32 sprite columns and advances one column every 40 ms.
        int frame = (int) ((System.nanoTime() / 40_000_000 + 1) % 32);
        int index = 0;
        double energy = 0;
        for (Aspect aspect : aspects.aspects()) {
            int intensity = NodeVisualSize.amount(aspects.amount(aspect));
            energy += intensity;
            // The pulse period shrinks with each aspect (14, 13, …). The zero guard avoids
            // dividing by zero at the fifteenth aspect.
            int bonusSpeed = 14 - index++;
            // The pulse factor ranges from 0.25 to 0.75. For example, intensity 100 at a factor of
            // 0.5 gives 0.2 + 50 / 50 = 1.2.
            float scaleX = 0.2F + (((float) Math.sin((float) ticks / (bonusSpeed == 0 ? 1 : bonusSpeed)) * 0.25F + 0.5F) * intensity) / 50;
            // Alpha is shared among the aspects. Aspects whose blendFactor is 771 get 1.5 times
            // the share and the translucent render type.
            strip(ps, buffers, scaleX, alpha / aspects.size() * (aspect.blendFactor() == 771 ? 1.5F : 1), 0, frame, aspect.color(), aspect.blendFactor() == 771);
        }
        // The node type picks the sprite row for the core strip, while aspect strips always use
        // row 0.
        int type = switch (inner.type()) {
            case UNSTABLE -> 6;
            case DARK -> 2;
            case TAINTED -> 5;
            case PURE -> 4;
            case HUNGRY -> 3;
            default -> 1;
        };
        // The core width is 0.1 plus the mean clamped intensity over 150. For example, intensities
        // 100 and 50 average 75, giving 0.6, or 0.45 for HUNGRY.
        float scaleX = (float) (0.1 + energy / aspects.size() / 150) * (inner.type() == AuraNodeType.HUNGRY ? 0.75F : 1);
        strip(ps, buffers, scaleX, alpha, type, frame, 0xFFFFFF, inner.type() == AuraNodeType.DARK || inner.type() == AuraNodeType.TAINTED);
    }

    private static void strip(PoseStack ps, MultiBufferSource buffers, float scaleX, float alpha, int y, int frame, int color, boolean translucent) {
        // Each sprite cell is 1/32 of the sheet in both directions. The quad gets half of scaleX
        // and fixed light 220.
        ClientFocusEffects.quad(TCRenderTypes.buffer(buffers, translucent ? TCRenderTypes.softTranslucent(NODE) : TCRenderTypes.softParticles(NODE)),
            ps.m_85850_().m_252922_(), scaleX / 2, (frame + 1F) / 32, (y + 1F) / 32, frame / 32F, y / 32F,
            (color >> 16 & 255) / 255F, (color >> 8 & 255) / 255F, (color & 255) / 255F, alpha, 220);
    }
}
