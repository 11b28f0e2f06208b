/*
 * Draws the eldritch golem, a massive stone humanoid with the humanoid model, scaled by 1.8F.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class EldritchGolemRenderer extends ScaledHumanoidRenderer {
    public EldritchGolemRenderer(EntityRendererProvider.Context context) {
        super(context, ResourceLocation.parse("thaumacontinuum:textures/entity/eldritch_golem.png"), 1.8F);
    }
}
