/*
 * Draws the Entity: its texture. 
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Typed for any entity rather than one class, so it can be bound to whatever entity type is
 * registered with it.
 */
public class FirePowderRenderer extends EntityRenderer<net.minecraft.world.entity.Entity> {
    private static final ResourceLocation shard_powderTURE = ResourceLocation.parse("thaumacont_concilium:textures/entity/shard_powder.png");

    public FirePowderRenderer(EntityRendererProvider.Context context) { super(context); }

    /**
     * Gives the shard powder texture for whatever entity is passed in.
     */
    @Override public ResourceLocation m_5478_(net.minecraft.world.entity.Entity entity) { return shard_powderTURE; }
}
