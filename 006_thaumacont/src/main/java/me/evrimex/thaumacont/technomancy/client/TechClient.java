/*
 * Client registration of Technomancy: the machine menu opens MachineScreen.
 */
package me.evrimex.thaumacont.technomancy.client;

import me.evrimex.thaumacont.technomancy.TechRegistry;
import me.evrimex.thaumacont.technomancy.Technomancy;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * The listener is on the mod bus and limited to the client dist, so MachineScreen is never
 * referenced on a dedicated server.
 */
@Mod.EventBusSubscriber(modid = Technomancy.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class TechClient {
    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // enqueueWork defers the binding to the main thread after the parallel setup stage. By
        // then the menu type is registered, so get() resolves.
        event.enqueueWork(() -> MenuScreens.m_96206_(TechRegistry.MACHINE_MENU.get(), MachineScreen::new));
    }

    private TechClient() {
    }
}
