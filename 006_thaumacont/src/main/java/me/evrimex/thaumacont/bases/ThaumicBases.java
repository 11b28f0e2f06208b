/*
 * The addon's entry point: registers the content and the config, adds the pyrofluid scan in
 * common setup, and on the client joins the menu screens and the OBJ model reload listeners.
 * The revolver upgrade table, the configured data pack and the client events join through their
 * own classes.
 */
package me.evrimex.thaumacont.bases;

import me.evrimex.thaumacont.base.client.GolemDartRenderer;
import me.evrimex.thaumacont.bases.client.NodeDeviceModels;
import me.evrimex.thaumacont.bases.client.OverchanterScreen;
import me.evrimex.thaumacont.bases.client.RevolverRenderer;
import me.evrimex.thaumacont.bases.client.RevolverScreen;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

@Mod(Content.ID)
public class ThaumicBases {
	public ThaumicBases(FMLJavaModLoadingContext context) {
		IEventBus bus = context.getModEventBus();
		Content.register(bus);
		ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Configuration.SPEC);
		bus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(Scanning::initialize));
		if (FMLEnvironment.dist == Dist.CLIENT) {
			bus.addListener((FMLClientSetupEvent event) -> event.enqueueWork(() -> {
				MenuScreens.m_96206_(Content.REVOLVER_MENU.get(), RevolverScreen::new);
				MenuScreens.m_96206_(Content.OVERCHANTER_MENU.get(), OverchanterScreen::new);
			}));
			bus.addListener((RegisterClientReloadListenersEvent event) -> {
				event.registerReloadListener(RevolverRenderer.RELOAD);
				event.registerReloadListener(NodeDeviceModels.RELOAD);
			});
			// A shot is drawn as a dart.
			bus.addListener((EntityRenderersEvent.RegisterRenderers event) -> event.registerEntityRenderer(Content.REVOLVER_BULLET.get(), GolemDartRenderer::new));
		}
	}
}
