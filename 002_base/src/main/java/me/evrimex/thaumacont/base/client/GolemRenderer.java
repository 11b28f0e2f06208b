/*
 * Draws golems with their model, textured by the golem's material.
 */
package me.evrimex.thaumacont.base.client;

import java.util.Locale;

import me.evrimex.thaumacont.base.content.GolemEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class GolemRenderer extends MobRenderer<GolemEntity, GolemModel> {
    public GolemRenderer(EntityRendererProvider.Context context) {
        // Builds the model directly rather than from a baked layer in the context. The 0.25 is the
        // shadow radius.
        super(context, new GolemModel(), 0.25F);
    }

    @Override
    public ResourceLocation m_5478_(GolemEntity entity) {
        // Lowercases the material's enum name with Locale.ROOT so the path does not change with
        // the user's locale. A constant named FOO gives golem_foo.png.
        return ResourceLocation.parse("thaumacontinuum:textures/entity/golem_" + entity.configuration().material().name().toLowerCase(Locale.ROOT) + ".png");
    }
}
