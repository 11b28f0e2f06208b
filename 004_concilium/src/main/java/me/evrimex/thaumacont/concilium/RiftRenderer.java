/*
 * Draws the RiftEntity: its texture. 
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders rifts by giving the base entity renderer one fixed texture, the same for every rift.
 */
public class RiftRenderer extends EntityRenderer<RiftEntity> {
    /**
     * Parsed once when the class loads. parse throws if the string is not a valid namespace:path.
     */
    private static final ResourceLocation riftTURE = ResourceLocation.parse("thaumacont_concilium:textures/entity/rift.png");

    public RiftRenderer(EntityRendererProvider.Context context) { super(context); }

    @Override public ResourceLocation m_5478_(RiftEntity entity) { return riftTURE; }
}
