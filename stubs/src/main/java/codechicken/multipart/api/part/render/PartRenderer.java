// Stand-in for CB Multipart's PartRenderer: draws parts of one kind (drawing does nothing in this stand-in host); called members only.
package codechicken.multipart.api.part.render;

import codechicken.multipart.api.part.MultiPart;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;

public interface PartRenderer<T extends MultiPart> {
    default void renderDynamic(T part, PoseStack pose, MultiBufferSource buffers, int packedLight, int packedOverlay, float partialTicks) {}
}
