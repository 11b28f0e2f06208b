/*
 * Draws the LesserPortal: its texture. 
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Supplies only a texture for the lesser portal and adds no drawing of its own.
 */
public class LesserPortalRenderer extends EntityRenderer<LesserPortal> {
    private static final ResourceLocation lesser_portalTURE = ResourceLocation.parse("thaumacont_concilium:textures/entity/lesser_portal.png");

    public LesserPortalRenderer(EntityRendererProvider.Context context) { super(context); }

    /**
     * Returns the same fixed texture for every portal, whatever its state.
     */
    @Override public ResourceLocation m_5478_(LesserPortal entity) { return lesser_portalTURE; }
}
