/*
 * The core shaders of the ported effects, loaded when the client registers its shaders: additive
 * and alpha-blended node sprites, the primal rays, the research table's negative cells and the
 * screen-space effects. Each field holds its shader once loaded and stays null until then, which
 * the render types treat as no shader.
 */
package me.evrimex.thaumacont.base.client;

import java.io.IOException;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.logging.LogUtils;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacontinuum", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class LegacyLightmapShaders {
    public static ShaderInstance nodeAdd;
    public static ShaderInstance nodeAlpha;
    public static ShaderInstance primalRays;
    public static ShaderInstance researchNegative;
    public static ShaderInstance screen;

    private LegacyLightmapShaders() {
    }

    @SubscribeEvent
    public static void register(RegisterShadersEvent event) {
        try {
            event.registerShader(shader(event, "node_add"), loaded -> nodeAdd = loaded);
            event.registerShader(shader(event, "node_alpha"), loaded -> nodeAlpha = loaded);
            event.registerShader(shader(event, "primal_rays"), loaded -> primalRays = loaded);
            event.registerShader(shader(event, "research_negative"), loaded -> researchNegative = loaded);
            event.registerShader(shader(event, "screen"), loaded -> screen = loaded);
        } catch (IOException failure) {
            LogUtils.getLogger().warn("Cannot load the legacy effect shaders", failure);
        }
    }

    private static ShaderInstance shader(RegisterShadersEvent event, String name) throws IOException {
        return new ShaderInstance(event.getResourceProvider(), ResourceLocation.parse("thaumacontinuum:" + name), DefaultVertexFormat.f_85820_);
    }
}
