// Stand-in for Forge's RenderGuiOverlayEvent: posted around drawing each HUD overlay; called members only.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class RenderGuiOverlayEvent extends Event {
    private final net.minecraft.client.gui.GuiGraphics guiGraphics;
    private final float partialTick;
    private final net.minecraftforge.client.gui.overlay.NamedGuiOverlay overlay;

    protected RenderGuiOverlayEvent(net.minecraft.client.gui.GuiGraphics guiGraphics, float partialTick, net.minecraftforge.client.gui.overlay.NamedGuiOverlay overlay) {
        this.guiGraphics = guiGraphics; this.partialTick = partialTick; this.overlay = overlay;
    }

    public net.minecraft.client.gui.GuiGraphics getGuiGraphics() { return guiGraphics; }

    public float getPartialTick() { return partialTick; }

    public net.minecraftforge.client.gui.overlay.NamedGuiOverlay getOverlay() { return overlay; }

    /** Posted before an overlay is drawn; cancelling skips it. */
    @net.minecraftforge.eventbus.api.Cancelable
    public static class Pre extends RenderGuiOverlayEvent {
        public Pre(net.minecraft.client.gui.GuiGraphics guiGraphics, float partialTick, net.minecraftforge.client.gui.overlay.NamedGuiOverlay overlay) { super(guiGraphics, partialTick, overlay); }
    }

    /** Posted after an overlay is drawn. */
    public static class Post extends RenderGuiOverlayEvent {
        public Post(net.minecraft.client.gui.GuiGraphics guiGraphics, float partialTick, net.minecraftforge.client.gui.overlay.NamedGuiOverlay overlay) { super(guiGraphics, partialTick, overlay); }
    }
}
