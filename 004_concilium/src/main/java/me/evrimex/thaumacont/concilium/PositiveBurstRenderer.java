/*
 * Draws the PositiveBurstOrb: its texture. 
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders the positive burst orb by giving the base entity renderer one fixed texture, the same
 * for every orb.
 */
public class PositiveBurstRenderer extends EntityRenderer<PositiveBurstOrb> {
    /**
     * Parsed once when the class loads. An invalid namespace:path string would make parse throw.
     */
    private static final ResourceLocation positive_burst_orbTURE = ResourceLocation.parse("thaumacont_concilium:textures/entity/positive_burst_orb.png");

    public PositiveBurstRenderer(EntityRendererProvider.Context context) { super(context); }

    @Override public ResourceLocation m_5478_(PositiveBurstOrb entity) { return positive_burst_orbTURE; }
}
