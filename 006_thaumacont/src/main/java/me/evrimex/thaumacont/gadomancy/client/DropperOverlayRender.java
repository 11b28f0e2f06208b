/*
 * Produces render types that keep a given type's vertex format, mode and buffer size but draw with
 * the dropper overlay shader. The class extends RenderType so it can call the protected
 * constructor, and its own private constructor builds nothing that is used here. The shader is
 * loaded on the mod bus when shaders are registered and held in a static field. The setup step of
 * each derived type reads that field.
 */
package me.evrimex.thaumacont.gadomancy.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;
import java.util.function.Function;

import net.minecraft.Util;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacont_gadomancy", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class DropperOverlayRender extends RenderType {
    /**
     * Stays null until the registration callback stores the loaded instance.
     */
    private static ShaderInstance shader;

    private DropperOverlayRender() {
        super("unused", DefaultVertexFormat.f_85820_, VertexFormat.Mode.QUADS, 256, false, false, () -> {
        }, () -> {
        });
    }

    // Copies of the given render types that draw with the overlay shader
    private static final Function<RenderType, RenderType> TYPES = Util.m_143827_(original -> new RenderType("thaumacont_gadomancy_dropper_overlay", original.m_110508_(), original.m_173186_(), original.m_110507_(), false, false, () -> {
        original.m_110185_();
        RenderSystem.setShader(() -> shader);
    }, original::m_110188_) {
    });

    public static RenderType wrap(RenderType original) {
        return TYPES.apply(original);
    }

    @SubscribeEvent
    public static void register(RegisterShadersEvent event) throws IOException {
        // The callback assigns the loaded shader, so the supplier in TYPES hands out whichever
        // instance was registered last.
        event.registerShader(new ShaderInstance(event.getResourceProvider(), new ResourceLocation("thaumacont_gadomancy", "dropper_overlay"), DefaultVertexFormat.f_85820_), value -> shader = value);
    }
}
