/*
 * Draws the sanhua cut with the slash texture.
 */
package me.evrimex.thaumacont.heartwork.compat.blade;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class HeartworkSARenderer extends EntityRenderer<HeartworkCutEntity> {
    /**
     * The texture path is made under the mod's namespace by BladeCompat.id, the same helper that
     * names the slash arts and finds the wrapped blade item.
     */
    private static final ResourceLocation TEXTURE = BladeCompat.id("textures/entity/sanhua.png");

    public HeartworkSARenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(HeartworkCutEntity entity) {
        return TEXTURE;
    }
}
