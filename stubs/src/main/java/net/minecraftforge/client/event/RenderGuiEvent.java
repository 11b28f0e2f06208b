// Stand-in for Forge's RenderGuiEvent: posted around drawing the HUD; called members only.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class RenderGuiEvent extends Event {
    private final net.minecraft.client.gui.GuiGraphics guiGraphics;
    private final float partialTick;

    protected RenderGuiEvent(net.minecraft.client.gui.GuiGraphics guiGraphics, float partialTick) { this.guiGraphics = guiGraphics; this.partialTick = partialTick; }

    public net.minecraft.client.gui.GuiGraphics getGuiGraphics() { return guiGraphics; }

    public float getPartialTick() { return partialTick; }

    /** Posted after the HUD is drawn. */
    public static class Post extends RenderGuiEvent {
        public Post(net.minecraft.client.gui.GuiGraphics guiGraphics, float partialTick) { super(guiGraphics, partialTick); }
    }
}
