// Stand-in for Catnip's SuperRenderTypeBuffer: buffers with a late layer drawn after the rest; called members only.
package net.createmod.catnip.render;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

public interface SuperRenderTypeBuffer extends MultiBufferSource {
    VertexConsumer getLateBuffer(RenderType type);
}
