/*
 * Draws the QuicksilverElemental: its texture. 
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders the quicksilver elemental by giving the base entity renderer one fixed texture, the same
 * for every elemental.
 */
public class QuicksilverRenderer extends EntityRenderer<QuicksilverElemental> {
    /**
     * Parsed once when the class loads. parse throws on a malformed namespace:path string.
     */
    private static final ResourceLocation quicksilver_elementalTURE = ResourceLocation.parse("thaumacont_concilium:textures/entity/quicksilver_elemental.png");

    public QuicksilverRenderer(EntityRendererProvider.Context context) { super(context); }

    @Override public ResourceLocation m_5478_(QuicksilverElemental entity) { return quicksilver_elementalTURE; }
}
