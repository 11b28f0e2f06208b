// Stand-in for Minecraft's MultiBufferSource: hands out one vertex sink per render type; nothing is drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
	VertexConsumer m_6299_(RenderType type);

	static BufferSource m_109898_(BufferBuilder builder) {
		return new BufferSource(builder);
	}

	class BufferSource implements MultiBufferSource {
		protected final BufferBuilder f_109904_;

		protected final java.util.Map<RenderType, BufferBuilder> f_109905_;

		protected BufferSource(BufferBuilder builder) {
			this(builder, java.util.Map.of());
		}

		protected BufferSource(BufferBuilder builder, java.util.Map<RenderType, BufferBuilder> fixedBuffers) {
			f_109904_ = builder;
			f_109905_ = fixedBuffers;
		}

		@Override
		public VertexConsumer m_6299_(RenderType type) {
			return f_109905_.getOrDefault(type, f_109904_);
		}

		/**
		 * Draws and clears nothing; the real endBatch uploads and draws the buffered vertices.
		 */
		public void m_109911_() {
		}

		public void m_109912_(RenderType type) {
		}
	}
}
