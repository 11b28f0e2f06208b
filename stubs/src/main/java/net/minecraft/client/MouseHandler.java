// Stand-in for Minecraft's MouseHandler: whether the mouse is captured by the game; no window is polled.
package net.minecraft.client;

public class MouseHandler {
	private boolean grabbed;

	public boolean m_91600_() {
		return grabbed;
	}
}
