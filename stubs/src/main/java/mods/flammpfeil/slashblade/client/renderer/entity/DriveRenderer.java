// Stand-in for SlashBlade's DriveRenderer: draws a drive (a flying slash); drawing does nothing here.
package mods.flammpfeil.slashblade.client.renderer.entity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class DriveRenderer<T extends Entity> extends EntityRenderer<T> {
    public DriveRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return new ResourceLocation("slashblade", "model/util/slash.png");
    }
}
