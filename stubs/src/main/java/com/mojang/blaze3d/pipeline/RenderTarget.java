// Stand-in for Minecraft's RenderTarget: an off-screen frame buffer's size; nothing is drawn.
package com.mojang.blaze3d.pipeline;

public abstract class RenderTarget {
	public int f_83915_;
	public int f_83916_;

	protected RenderTarget(boolean depth) {
	}

	public void m_83941_(int width, int height, boolean clearError) {
		f_83915_ = width;
		f_83916_ = height;
	}
}
