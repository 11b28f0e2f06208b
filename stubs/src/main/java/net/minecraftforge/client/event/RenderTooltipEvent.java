// Stand-in for Forge's RenderTooltipEvent: tooltip gathering and drawing events; called members only.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class RenderTooltipEvent extends Event {
    private final net.minecraft.world.item.ItemStack itemStack;
    private final net.minecraft.client.gui.GuiGraphics graphics;
    /**
     * Fixed once built: Forge's Pre lets listeners move the tooltip with setX and setY, and its
     * events also carry the font and tooltip components, which this stub leaves out.
     */
    private final int x, y;

    protected RenderTooltipEvent(net.minecraft.world.item.ItemStack itemStack, net.minecraft.client.gui.GuiGraphics graphics, int x, int y) {
        this.itemStack = itemStack; this.graphics = graphics; this.x = x; this.y = y;
    }

    public net.minecraft.world.item.ItemStack getItemStack() { return itemStack; }

    public net.minecraft.client.gui.GuiGraphics getGraphics() { return graphics; }

    public int getX() { return x; }

    public int getY() { return y; }

    /** Posted when a stack's tooltip lines are gathered; listeners may add lines and images or narrow the width. */
    @net.minecraftforge.eventbus.api.Cancelable
    public static class GatherComponents extends Event {
        private final net.minecraft.world.item.ItemStack itemStack;
        private final int screenWidth, screenHeight;
        private final java.util.List<com.mojang.datafixers.util.Either<net.minecraft.network.chat.FormattedText, net.minecraft.world.inventory.tooltip.TooltipComponent>> tooltipElements;
        private int maxWidth;

        public GatherComponents(net.minecraft.world.item.ItemStack itemStack, int screenWidth, int screenHeight, java.util.List<com.mojang.datafixers.util.Either<net.minecraft.network.chat.FormattedText, net.minecraft.world.inventory.tooltip.TooltipComponent>> tooltipElements, int maxWidth) {
            this.itemStack = itemStack; this.screenWidth = screenWidth; this.screenHeight = screenHeight; this.tooltipElements = tooltipElements; this.maxWidth = maxWidth;
        }

        public net.minecraft.world.item.ItemStack getItemStack() { return itemStack; }

        public int getScreenWidth() { return screenWidth; }

        public int getScreenHeight() { return screenHeight; }

        public java.util.List<com.mojang.datafixers.util.Either<net.minecraft.network.chat.FormattedText, net.minecraft.world.inventory.tooltip.TooltipComponent>> getTooltipElements() { return tooltipElements; }

        public int getMaxWidth() { return maxWidth; }

        public void setMaxWidth(int maxWidth) { this.maxWidth = maxWidth; }
    }

    /** Posted before a tooltip is drawn; cancelling hides it. */
    @net.minecraftforge.eventbus.api.Cancelable
    public static class Pre extends RenderTooltipEvent {
        public Pre(net.minecraft.world.item.ItemStack itemStack, net.minecraft.client.gui.GuiGraphics graphics, int x, int y) { super(itemStack, graphics, x, y); }
    }
}
