/*
 * Draws eldritch guardians, tall pale humanoids that fade with distance with the humanoid model, scaled by 1.3F.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class EldritchGuardianRenderer extends ScaledHumanoidRenderer {
    public EldritchGuardianRenderer(EntityRendererProvider.Context context) {
        super(context, ResourceLocation.parse("thaumacontinuum:textures/entity/eldritch_guardian.png"), 1.3F);
    }
}
