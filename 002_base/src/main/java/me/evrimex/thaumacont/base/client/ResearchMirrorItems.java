/*
 * Draws item stacks so that a translucent colour is honoured. Opaque colours use the normal item
 * path. Any alpha below 1 sends the item through a separate buffer source that swaps every render
 * type for its research-mirror variant from TCRenderTypes.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.ItemStack;

public class ResearchMirrorItems {
    /**
     * One buffer source is built once and reused by every translucent draw.
     */
    private static final MirrorBuffers BUFFERS = new MirrorBuffers();

    /**
     * Gives each of seven fixed render types its own 256-byte builder, keyed by its mirror
     * variant, since m_6299_ maps every request to that variant before lookup.
     */
    private static Map<RenderType, BufferBuilder> glintBuffers() {
        LinkedHashMap<RenderType, BufferBuilder> result = new LinkedHashMap<>();
        for (RenderType type : List.of(
                RenderType.m_110490_(),
                RenderType.m_110493_(),
                RenderType.m_110487_(),
                RenderType.m_110496_(),
                RenderType.m_110499_(),
                RenderType.m_110481_(),
                RenderType.m_110484_()
        ))
            result.put(TCRenderTypes.researchMirrorItem(type), new BufferBuilder(256));
        return result;
    }

    // Redirects every requested render type to its research-mirror variant.
    private static class MirrorBuffers extends MultiBufferSource.BufferSource {
        /**
         * Render types outside that map fall back to the single shared 256-byte builder.
         */
        MirrorBuffers() {
            super(new BufferBuilder(256), glintBuffers());
        }

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return super.m_6299_(TCRenderTypes.researchMirrorItem(type));
        }
    }

    public static void draw(GuiGraphics graphics, ItemStack stack, int x, int y) {
        // The colour array is cloned so the values read here survive the mirror's own tint change,
        // and the same values are put back on graphics at the end.
        float[] color = RenderSystem.getShaderColor().clone();
        if (color[3] >= 1.0F) {
            graphics.m_280480_(stack, x, y);
            return;
        }

        // Translucent items are drawn through a separate buffer source sharing the current pose.
        graphics.m_280262_();
        // The mirror copies both matrices of graphics' current pose entry, so the item lands where
        // graphics would have drawn it.
        GuiGraphics mirror = new GuiGraphics(Minecraft.m_91087_(), BUFFERS);
        mirror.m_280168_().m_85850_().m_252922_()
                .set(graphics.m_280168_().m_85850_().m_252922_());
        mirror.m_280168_().m_85850_().m_252943_()
                .set(graphics.m_280168_().m_85850_().m_252943_());
        try {
            mirror.m_280246_(color[0], color[1], color[2], color[3]);
            mirror.m_280480_(stack, x, y);
        } finally {
            // The same call is made on graphics before the mirror is built and on the mirror here,
            // so each source's geometry is handled in drawing order.
            mirror.m_280262_();
            graphics.m_280246_(color[0], color[1], color[2], color[3]);
        }
    }
}
