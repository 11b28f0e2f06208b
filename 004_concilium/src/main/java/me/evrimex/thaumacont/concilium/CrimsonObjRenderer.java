/*
 * The crimson cult's model-drawn entities: the ethereal shackles, drawn with their texture.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RegisterShadersEvent;

public final class CrimsonObjRenderer {
    /** Nothing is cached from resources, so a reload has nothing to refresh. */
    public static void reload() {}

    /** Drawn with the game's own shaders, so it adds none. */
    public static void shaders(RegisterShadersEvent event) {}

    /** The ethereal shackles. */
    public static class Shackles extends EntityRenderer<EtherealShackles> {
        public Shackles(EntityRendererProvider.Context context) { super(context); }

        @Override public ResourceLocation m_5478_(EtherealShackles entity) { return ResourceLocation.parse("thaumacont_concilium:textures/entity/ethereal_shackles.png"); }
    }

    private CrimsonObjRenderer() {}
}
