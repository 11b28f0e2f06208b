// Stand-in for Minecraft's GlStateManager: GL blend factors; GL calls do nothing.
package com.mojang.blaze3d.platform;

public class GlStateManager {
	private static int framebuffers;

	public static void _glBindFramebuffer(int target, int framebuffer) {
	}

	public static void _glDeleteFramebuffers(int framebuffer) {
	}

	public static void _glFramebufferTexture2D(int target, int attachment, int textureTarget, int texture, int level) {
	}

	public static int glCheckFramebufferStatus(int target) {
		// A fixed status is returned here; Minecraft asks the GL driver.
		return 36053;
	}

	public static int glGenFramebuffers() {
		return ++framebuffers;
	}

	public enum SourceFactor {
		ONE, ONE_MINUS_SRC_ALPHA, SRC_ALPHA, ZERO
	}

	public enum DestFactor {
		ONE, ONE_MINUS_SRC_ALPHA, SRC_ALPHA, ZERO
	}
}
