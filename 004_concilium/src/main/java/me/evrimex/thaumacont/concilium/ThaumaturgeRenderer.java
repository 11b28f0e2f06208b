/*
 * Draws the Thaumaturge with the humanoid model, built from a mesh with no cube deformation and
 * laid out for a 64 by 32 texture, with a shadow radius of 0.5 and one fixed texture.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public final class ThaumaturgeRenderer extends HumanoidMobRenderer<Thaumaturge, HumanoidModel<Thaumaturge>> {
   public ThaumaturgeRenderer(EntityRendererProvider.Context context) {
      super(
         context,
         new HumanoidModel<>(
            LayerDefinition.m_171565_(HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F), 64, 32).m_171564_()
         ),
         0.5F
      );
   }

   public ResourceLocation m_5478_(Thaumaturge entity) {
      return new ResourceLocation("thaumacont_concilium", "textures/entity/thaumaturge.png");
   }
}
