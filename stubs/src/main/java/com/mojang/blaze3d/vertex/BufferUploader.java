// Stand-in for Minecraft's BufferUploader: a finished buffer is accepted and nothing is drawn.
package com.mojang.blaze3d.vertex;

public class BufferUploader {
	public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
	}
}
