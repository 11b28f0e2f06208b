/*
 * Draws pechs with their model; the three pech kinds share the model and differ in texture.
 */
package me.evrimex.thaumacont.base.client;

import me.evrimex.thaumacont.base.content.PechEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class PechRenderer extends MobRenderer<PechEntity, PechModel> {
    /** The textures of the forager, the thaumaturge and the stalker, by PechEntity's kind number. */
    private static final ResourceLocation[] TEXTURES = {ResourceLocation.parse("thaumacontinuum:textures/entity/pech_forage.png"),
            ResourceLocation.parse("thaumacontinuum:textures/entity/pech_thaumaturge.png"), ResourceLocation.parse("thaumacontinuum:textures/entity/pech_stalker.png")};

    public PechRenderer(EntityRendererProvider.Context context) {
        super(context, new PechModel(context.m_174023_(PechModel.LAYER)), 0.25F);
    }

    @Override
    public ResourceLocation m_5478_(PechEntity entity) {
        return TEXTURES[entity.kind()];
    }
}
