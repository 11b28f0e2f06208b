// Stand-in for Minecraft's TextureTarget: a sized off-screen frame buffer; nothing is drawn.
package com.mojang.blaze3d.pipeline;

public class TextureTarget extends RenderTarget {
	public TextureTarget(int width, int height, boolean depth, boolean clearError) {
		super(depth);
		m_83941_(width, height, clearError);
	}
}
