// Stand-in for Minecraft's Window: the window's size and GUI-scaled size; no window exists.
package com.mojang.blaze3d.platform;

public final class Window {
	private final int width;
	private final int height;
	private final int guiScale;

	public Window(int width, int height, int guiScale) {
		this.width = width;
		this.height = height;
		this.guiScale = guiScale;
	}

	public int m_85441_() {
		return width;
	}

	public int m_85442_() {
		return height;
	}

	public int m_85445_() {
		return width / guiScale;
	}

	public int m_85446_() {
		return height / guiScale;
	}

	/** getGuiScale */
	public double m_85449_() {
		return guiScale;
	}
}
