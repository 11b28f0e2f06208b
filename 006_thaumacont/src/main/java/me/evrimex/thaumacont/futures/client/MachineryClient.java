/*
 * Binds the aspect port menu type to AspectPortScreen, only when modular_machinery_reborn is
 * loaded, and queues the binding with enqueueWork so it runs on the main thread.
 */
package me.evrimex.thaumacont.futures.client;

import me.evrimex.thaumacont.futures.compat.machinery.MachineryContent;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "thaumacont_futures", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class MachineryClient {
    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        if (ModList.get().isLoaded("modular_machinery_reborn")) {
            event.enqueueWork(() -> MenuScreens.m_96206_(MachineryContent.PORT_MENU.get(), AspectPortScreen::new));
        }
    }
}
