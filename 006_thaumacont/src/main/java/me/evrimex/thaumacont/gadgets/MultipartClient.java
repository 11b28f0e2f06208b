/*
 * Registers client renderers for the multipart tube parts, but only when cb_multipart is loaded.
 * Setup is queued with enqueueWork so it runs after the parallel client setup phase. Everything
 * that touches multipart classes sits in Available, which is reached only through that guarded
 * branch. Each part type registered in MultipartCompat.PARTS gets a renderer that hands the part's
 * view to one shared EssentiaTubeRenderer.
 */
package me.evrimex.thaumacont.gadgets;

import codechicken.multipart.api.MultipartClientRegistry;
import codechicken.multipart.api.MultipartType;
import codechicken.multipart.api.part.render.PartRenderer;

import com.mojang.blaze3d.vertex.PoseStack;

import me.evrimex.thaumacont.base.client.EssentiaTubeRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "thaumacont_gadgets", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class MultipartClient {
    /**
     * The Available::setup reference is linked only when this branch runs, so without the mod the
     * multipart classes are never loaded.
     */
    @SubscribeEvent public static void setup(FMLClientSetupEvent event) { if (ModList.get().isLoaded("cb_multipart")) event.enqueueWork(Available::setup); }

    // Only touched when cb_multipart is loaded
    public static class Available {
        public static void setup() {
            // One renderer, built with null, serves every part type registered below.
            EssentiaTubeRenderer renderer = new EssentiaTubeRenderer(null);
            for (RegistryObject<MultipartType<MultipartCompat.Tube>> part : MultipartCompat.PARTS.values())
                MultipartClientRegistry.register(part.get(), new PartRenderer<>() {
                    @Override public void renderDynamic(MultipartCompat.Tube s, PoseStack pose, MultiBufferSource src, int light, int overlay, float partial) { renderer.render(s.view(), partial, pose, src, light, overlay); }
                });
        }
    }
}
