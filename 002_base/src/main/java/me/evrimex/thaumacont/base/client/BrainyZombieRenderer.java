/*
 * Draws brainy zombies and giant brainy zombies with the humanoid model, scaled by 1.0F.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class BrainyZombieRenderer extends ScaledHumanoidRenderer {
    public BrainyZombieRenderer(EntityRendererProvider.Context context) {
        super(context, ResourceLocation.parse("thaumacontinuum:textures/entity/brainy_zombie.png"), 1.0F);
    }
}
