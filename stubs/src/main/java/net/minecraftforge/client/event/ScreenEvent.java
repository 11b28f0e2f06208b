// Stand-in for Forge's ScreenEvent: screen opening, closing and drawing events; called members only.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class ScreenEvent extends Event {
    /** Posted when a screen is about to open; listeners may put another screen in its place. */
    @net.minecraftforge.eventbus.api.Cancelable
    public static class Opening extends ScreenEvent {
        private final net.minecraft.client.gui.screens.Screen currentScreen;
        private net.minecraft.client.gui.screens.Screen newScreen;

        public Opening(net.minecraft.client.gui.screens.Screen currentScreen, net.minecraft.client.gui.screens.Screen newScreen) {
            this.currentScreen = currentScreen; this.newScreen = newScreen;
        }

        public net.minecraft.client.gui.screens.Screen getCurrentScreen() { return currentScreen; }

        public net.minecraft.client.gui.screens.Screen getNewScreen() { return newScreen; }

        public void setNewScreen(net.minecraft.client.gui.screens.Screen screen) { newScreen = screen; }
    }
}
