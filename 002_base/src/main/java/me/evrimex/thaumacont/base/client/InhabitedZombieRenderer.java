/*
 * Draws inhabited zombies, zombies carrying a crimson cult mask with the humanoid model, scaled by 1.0F.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class InhabitedZombieRenderer extends ScaledHumanoidRenderer {
    public InhabitedZombieRenderer(EntityRendererProvider.Context context) {
        super(context, ResourceLocation.parse("thaumacontinuum:textures/entity/inhabited_zombie.png"), 1.0F);
    }
}
