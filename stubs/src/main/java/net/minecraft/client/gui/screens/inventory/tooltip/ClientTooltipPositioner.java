// Stand-in for Minecraft's ClientTooltipPositioner: places a tooltip of a size on the screen.
package net.minecraft.client.gui.screens.inventory.tooltip;

public interface ClientTooltipPositioner {
    /** positionTooltip */
    org.joml.Vector2ic m_262814_(int screenWidth, int screenHeight, int mouseX, int mouseY, int tooltipWidth, int tooltipHeight);
}
