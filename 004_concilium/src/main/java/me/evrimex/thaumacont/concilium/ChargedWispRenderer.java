/*
 * Draws the ChargedWisp: its texture. 
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Supplies only a texture; it adds no drawing of its own.
 */
public class ChargedWispRenderer extends EntityRenderer<ChargedWisp> {
    /**
     * Parsed once when the class loads and shared by every renderer instance.
     */
    private static final ResourceLocation charged_wispTURE = ResourceLocation.parse("thaumacont_concilium:textures/entity/charged_wisp.png");

    public ChargedWispRenderer(EntityRendererProvider.Context context) { super(context); }

    /**
     * The same texture for every wisp, whatever its state.
     */
    @Override public ResourceLocation m_5478_(ChargedWisp entity) { return charged_wispTURE; }
}
