/*
 * Draws the CrimsonOrb: its texture. 
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RegisterShadersEvent;

public class CrimsonOrbRenderer extends EntityRenderer<CrimsonOrb> {
    private static final ResourceLocation crimson_orbTURE = ResourceLocation.parse("thaumacont_concilium:textures/entity/crimson_orb.png");

    public CrimsonOrbRenderer(EntityRendererProvider.Context context) { super(context); }

    @Override public ResourceLocation m_5478_(CrimsonOrb entity) { return crimson_orbTURE; }

    /** Its effect is drawn with the game's own shaders, so it adds none. */
    public static void shaders(RegisterShadersEvent event) {}
}
