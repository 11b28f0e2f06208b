/*
 * Draws the WarpCharge: its texture. 
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Only names the texture; the base renderer's drawing is left as it is.
 */
public class WarpChargeRenderer extends EntityRenderer<WarpCharge> {
    /**
     * Parsed once and shared by every charge.
     */
    private static final ResourceLocation warp_chargeTURE = ResourceLocation.parse("thaumacont_concilium:textures/entity/warp_charge.png");

    public WarpChargeRenderer(EntityRendererProvider.Context context) { super(context); }

    /**
     * Every charge gets the same texture, whatever its state.
     */
    @Override public ResourceLocation m_5478_(WarpCharge entity) { return warp_chargeTURE; }
}
