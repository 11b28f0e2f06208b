// Stand-in for Forge's ScreenEvent: screen opening, closing and drawing events; called members only.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class ScreenEvent extends Event {
    private final net.minecraft.client.gui.screens.Screen screen;

    protected ScreenEvent(net.minecraft.client.gui.screens.Screen screen) { this.screen = screen; }

    public net.minecraft.client.gui.screens.Screen getScreen() { return screen; }

    /** Posted when a screen closes, before it is removed. */
    public static class Closing extends ScreenEvent {
        public Closing(net.minecraft.client.gui.screens.Screen screen) { super(screen); }
    }

    /** Posted around a screen's drawing, with the pointer's place. */
    public static abstract class Render extends ScreenEvent {
        private final net.minecraft.client.gui.GuiGraphics guiGraphics;
        private final int mouseX, mouseY;
        private final float partialTick;

        protected Render(net.minecraft.client.gui.screens.Screen screen, net.minecraft.client.gui.GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            super(screen); this.guiGraphics = guiGraphics; this.mouseX = mouseX; this.mouseY = mouseY; this.partialTick = partialTick;
        }

        public net.minecraft.client.gui.GuiGraphics getGuiGraphics() { return guiGraphics; }

        public int getMouseX() { return mouseX; }

        public int getMouseY() { return mouseY; }

        public float getPartialTick() { return partialTick; }

        /** Posted after the screen is drawn. */
        public static class Post extends Render {
            public Post(net.minecraft.client.gui.screens.Screen screen, net.minecraft.client.gui.GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) { super(screen, guiGraphics, mouseX, mouseY, partialTick); }
        }
    }
    /** Posted when a screen is about to open; listeners may put another screen in its place. */
    @net.minecraftforge.eventbus.api.Cancelable
    public static class Opening extends ScreenEvent {
        private final net.minecraft.client.gui.screens.Screen currentScreen;
        private net.minecraft.client.gui.screens.Screen newScreen;

        public Opening(net.minecraft.client.gui.screens.Screen currentScreen, net.minecraft.client.gui.screens.Screen newScreen) {
            super(currentScreen);
            this.currentScreen = currentScreen; this.newScreen = newScreen;
        }

        public net.minecraft.client.gui.screens.Screen getCurrentScreen() { return currentScreen; }

        public net.minecraft.client.gui.screens.Screen getNewScreen() { return newScreen; }

        public void setNewScreen(net.minecraft.client.gui.screens.Screen screen) { newScreen = screen; }
    }
}
