// Stand-in for Minecraft's ClientTooltipComponent: one drawable tooltip line, its size and its drawing.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public interface ClientTooltipComponent {
	int m_142103_();

	int m_142069_(Font font);

	default void m_183452_(Font font, int x, int y, GuiGraphics graphics) {
	}
}
