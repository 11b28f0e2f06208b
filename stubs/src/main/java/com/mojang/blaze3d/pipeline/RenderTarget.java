// Stand-in for Minecraft's RenderTarget: an off-screen frame buffer's size; nothing is drawn.
package com.mojang.blaze3d.pipeline;

public abstract class RenderTarget {
	public int f_83915_;
	public int f_83916_;

	private static int nextTexture;
	/**
	 * Texture ids come from a counter; Minecraft gets them from GL.
	 */
	private final int colorTexture = ++nextTexture;
	private final int depthTexture = ++nextTexture;
	private boolean stencil;

	protected RenderTarget(boolean depth) {
	}

	/** destroyBuffers */
	public void m_83930_() {
	}

	/** copyDepthFrom */
	public void m_83945_(RenderTarget other) {
	}

	/** bindWrite */
	public void m_83947_(boolean setViewport) {
	}

	/** getColorTextureId */
	public int m_83975_() {
		return colorTexture;
	}

	/** getDepthTextureId */
	public int m_83980_() {
		return depthTexture;
	}

	public void enableStencil() {
		stencil = true;
	}

	public boolean isStencilEnabled() {
		return stencil;
	}

	public void m_83941_(int width, int height, boolean clearError) {
		f_83915_ = width;
		f_83916_ = height;
	}
}
