/*
 * Draws planar slimes with the slime model, picking each slime's texture from its kind.
 */
package me.evrimex.thaumacont.horizons.client;

import me.evrimex.thaumacont.horizons.creature.PlanarSlime;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.SlimeRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Slime;

public final class PlanarSlimeRenderer extends SlimeRenderer {
    public PlanarSlimeRenderer(final EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(final Slime slime) {
        // The cast throws ClassCastException for any slime that is not a PlanarSlime; kind "x"
        // maps to textures/entity/xslime.png.
        return ResourceLocation.parse(
                "thaumacont_horizons:textures/entity/" + ((PlanarSlime) slime).kind() + "slime.png");
    }
}
