/*
 * Draws the DistortionField: its texture. 
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RegisterShadersEvent;

public class DistortionRenderer extends EntityRenderer<DistortionField> {
    private static final ResourceLocation distortion_fieldTURE = ResourceLocation.parse("thaumacont_concilium:textures/entity/distortion_field.png");

    public DistortionRenderer(EntityRendererProvider.Context context) { super(context); }

    @Override public ResourceLocation m_5478_(DistortionField entity) { return distortion_fieldTURE; }

    /** Its effect is drawn with the game's own shaders, so it adds none. */
    public static void shaders(RegisterShadersEvent event) {}

    /** The distortion's model, loaded with the others. */
    public static final ResourceLocation MODEL = ResourceLocation.parse("thaumacont_concilium:entity/distortion");
}
