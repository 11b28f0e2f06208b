// Stand-in for SlashBlade's SummonedSwordRenderer: draws a summoned sword; drawing does nothing here.
package mods.flammpfeil.slashblade.client.renderer.entity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class SummonedSwordRenderer<T extends Entity> extends EntityRenderer<T> {
    public SummonedSwordRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return new ResourceLocation("slashblade", "model/util/ss.png");
    }
}
