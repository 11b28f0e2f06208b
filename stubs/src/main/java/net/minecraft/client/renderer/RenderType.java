// Stand-in for Minecraft's RenderType: a named draw state with its vertex format; called members only, nothing is drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;
import net.minecraft.resources.ResourceLocation;

public abstract class RenderType extends RenderStateShard {
	private final VertexFormat format;
	private final VertexFormat.Mode mode;

	/**
	 * The crumbling flag is ignored, though the real type keeps it.
	 */
	public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean crumbling, boolean sort, Runnable setupState, Runnable clearState) {
		super(name, setupState, clearState);
		this.format = format;
		this.mode = mode;
		this.bufferSize = bufferSize;
		this.sortOnUpload = sort;
	}

	private static final java.util.Map<String, RenderType> TYPES = new java.util.HashMap<>();

	/** One shared render type per name, as the real factories memoize theirs. */
	private static RenderType named(String name) {
		// Every named type gets the same vertex format, quad mode and buffer size; the real ones
		// differ by type, lines for instance drawing in line mode.
		return TYPES.computeIfAbsent(name, key -> m_173215_(key, com.mojang.blaze3d.vertex.DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, false, false, CompositeState.m_110628_().m_110691_(false)));
	}

	public static RenderType m_110451_() {
		return named("solid");
	}

	public static RenderType m_110463_() {
		return named("cutout_mipped");
	}

	public static RenderType m_110466_() {
		return named("translucent");
	}

	public static RenderType m_110481_() {
		return named("armor_glint");
	}

	public static RenderType m_110484_() {
		return named("armor_entity_glint");
	}

	public static RenderType m_110487_() {
		return named("glint_translucent");
	}

	public static RenderType m_110490_() {
		return named("glint");
	}

	public static RenderType m_110493_() {
		return named("glint_direct");
	}

	public static RenderType m_110496_() {
		return named("entity_glint");
	}

	public static RenderType m_110499_() {
		return named("entity_glint_direct");
	}

	public static RenderType m_110504_() {
		return named("lines");
	}

	public static RenderType m_173239_() {
		return named("end_portal");
	}

	public static RenderType m_110452_(ResourceLocation texture) {
		return named("entity_cutout:" + texture);
	}

	public static RenderType m_110458_(ResourceLocation texture) {
		return named("entity_cutout_no_cull:" + texture);
	}

	public static RenderType m_110473_(ResourceLocation texture) {
		return named("entity_translucent:" + texture);
	}

	public static RenderType m_110500_(ResourceLocation texture) {
		return named("crumbling:" + texture);
	}

	private final int bufferSize;
	private final boolean sortOnUpload;

	public int m_110507_() {
		return bufferSize;
	}

	public boolean m_110405_() {
		return sortOnUpload;
	}

	public VertexFormat m_110508_() {
		return format;
	}

	public VertexFormat.Mode m_173186_() {
		return mode;
	}

	public static CompositeRenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean crumbling, boolean sort, CompositeState state) {
		return new CompositeRenderType(name, format, mode, bufferSize, crumbling, sort, state);
	}

	public static final class CompositeRenderType extends RenderType {
		private final CompositeState state;

		CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean crumbling, boolean sort, CompositeState state) {
			// Setup and clear are empty; the real composite type runs the setup and clear of each
			// of its state shards.
			super(name, format, mode, bufferSize, crumbling, sort, () -> {
			}, () -> {
			});
			this.state = state;
		}
	}

	public static final class CompositeState {
		private CompositeState() {
		}

		public static CompositeStateBuilder m_110628_() {
			return new CompositeStateBuilder();
		}

		public static final class CompositeStateBuilder {
			private final java.util.List<RenderStateShard> shards = new java.util.ArrayList<>();

			private CompositeStateBuilder() {
			}

			private CompositeStateBuilder with(RenderStateShard shard) {
				shards.add(shard);
				return this;
			}

			public CompositeStateBuilder m_173292_(ShaderStateShard shard) {
				return with(shard);
			}

			public CompositeStateBuilder m_173290_(EmptyTextureStateShard shard) {
				return with(shard);
			}

			public CompositeStateBuilder m_110685_(TransparencyStateShard shard) {
				return with(shard);
			}

			public CompositeStateBuilder m_110663_(DepthTestStateShard shard) {
				return with(shard);
			}

			public CompositeStateBuilder m_110661_(CullStateShard shard) {
				return with(shard);
			}

			public CompositeStateBuilder m_110671_(LightmapStateShard shard) {
				return with(shard);
			}

			public CompositeStateBuilder m_110677_(OverlayStateShard shard) {
				return with(shard);
			}

			public CompositeStateBuilder m_110687_(WriteMaskStateShard shard) {
				return with(shard);
			}

			/**
			 * Returns an empty state, dropping the collected shards, whereas the real build keeps
			 * them.
			 */
			public CompositeState m_110691_(boolean outline) {
				return new CompositeState();
			}
		}
	}
}
