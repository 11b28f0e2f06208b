// Stand-in for Minecraft's BufferBuilder: counts the vertices it is fed and uploads nothing; called members only.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
	private boolean building;
	private int vertices;

	public BufferBuilder(int capacity) {
	}

	public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
		// Begins even while already building; Minecraft throws IllegalStateException.
		building = true;
		vertices = 0;
	}

	public boolean m_85732_() {
		return building;
	}

	public RenderedBuffer m_231175_() {
		// Ends even when not building; Minecraft throws IllegalStateException.
		building = false;
		return new RenderedBuffer(vertices);
	}

	public void m_277127_(VertexSorting sorting) {
	}

	@Override
	public VertexConsumer m_5483_(double x, double y, double z) {
		return this;
	}

	@Override
	public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
		return this;
	}

	@Override
	public VertexConsumer m_7421_(float u, float v) {
		return this;
	}

	@Override
	public VertexConsumer m_7122_(int u, int v) {
		return this;
	}

	@Override
	public VertexConsumer m_7120_(int u, int v) {
		return this;
	}

	@Override
	public VertexConsumer m_5601_(float x, float y, float z) {
		return this;
	}

	@Override
	public void m_5752_() {
		vertices++;
	}

	public static final class RenderedBuffer {
		private final int vertices;

		RenderedBuffer(int vertices) {
			this.vertices = vertices;
		}

		/** isEmpty */
		public boolean m_231199_() {
			return vertices == 0;
		}

		/** release */
		public void m_231200_() {
		}
	}
}
