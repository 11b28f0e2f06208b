/*
 * Draws the BrightestOne: its texture. 
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class BrightestRenderer extends EntityRenderer<BrightestOne> {
    /**
     * Parsed once when the class loads and shared by every instance of the renderer.
     */
    private static final ResourceLocation brightest_oneTURE = ResourceLocation.parse("thaumacont_concilium:textures/entity/brightest_one.png");

    public BrightestRenderer(EntityRendererProvider.Context context) { super(context); }

    /**
     * Every BrightestOne gets the same texture; nothing in the entity's state changes it.
     */
    @Override public ResourceLocation m_5478_(BrightestOne entity) { return brightest_oneTURE; }
}
