// Stand-in for Minecraft's RenderStateShard: named render states that set up and clear nothing.
package net.minecraft.client.renderer;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
	protected final String f_110133_;
	protected final Runnable f_110131_;
	private final Runnable clearState;

	/**
	 * Setup and clear are empty, so no blending changes, unlike the real shards, which set the
	 * blend function.
	 */
	protected static final TransparencyStateShard f_110135_ = new TransparencyStateShard("additive_transparency", () -> {
	}, () -> {
	});
	protected static final TransparencyStateShard f_110136_ = new TransparencyStateShard("lightning_transparency", () -> {
	}, () -> {
	});
	protected static final TransparencyStateShard f_110139_ = new TransparencyStateShard("translucent_transparency", () -> {
	}, () -> {
	});
	protected static final ShaderStateShard f_173066_ = new ShaderStateShard(GameRenderer::m_172829_);
	protected static final ShaderStateShard f_173073_ = new ShaderStateShard(GameRenderer::m_172749_);
	protected static final ShaderStateShard f_173101_ = new ShaderStateShard(GameRenderer::m_172753_);
	protected static final DepthTestStateShard f_110111_ = new DepthTestStateShard("always", 519);
	protected static final DepthTestStateShard f_110113_ = new DepthTestStateShard("<=", 515);
	protected static final CullStateShard f_110158_ = new CullStateShard(true);
	protected static final CullStateShard f_110110_ = new CullStateShard(false);
	protected static final LightmapStateShard f_110152_ = new LightmapStateShard(true);
	protected static final OverlayStateShard f_110154_ = new OverlayStateShard(true);
	protected static final WriteMaskStateShard f_110114_ = new WriteMaskStateShard(true, true);
	protected static final WriteMaskStateShard f_110115_ = new WriteMaskStateShard(true, false);

	public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
		this.f_110133_ = name;
		this.f_110131_ = setupState;
		this.clearState = clearState;
	}

	public void m_110185_() {
		f_110131_.run();
	}

	public void m_110188_() {
		clearState.run();
	}

	@Override
	public String toString() {
		return f_110133_;
	}

	public static class TransparencyStateShard extends RenderStateShard {
		public TransparencyStateShard(String name, Runnable setupState, Runnable clearState) {
			super(name, setupState, clearState);
		}
	}

	public static class ShaderStateShard extends RenderStateShard {
		/**
		 * The shader supplier is ignored; the real shard's setup makes it the active shader.
		 */
		public ShaderStateShard(Supplier<ShaderInstance> shader) {
			super("shader", () -> {
			}, () -> {
			});
		}
	}

	public static class EmptyTextureStateShard extends RenderStateShard {
		public EmptyTextureStateShard(Runnable setupState, Runnable clearState) {
			super("texture", setupState, clearState);
		}
	}

	public static class TextureStateShard extends EmptyTextureStateShard {
		private final ResourceLocation texture;

		/**
		 * Texture, blur and mipmap are ignored; the real shard binds the texture and sets its
		 * filtering.
		 */
		public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
			super(() -> {
			}, () -> {
			});
			this.texture = texture;
		}
	}

	public static class BooleanStateShard extends RenderStateShard {
		public BooleanStateShard(String name, Runnable setupState, Runnable clearState, boolean enabled) {
			super(name, setupState, clearState);
		}
	}

	public static class CullStateShard extends BooleanStateShard {
		public CullStateShard(boolean cull) {
			super("cull", () -> {
			}, () -> {
			}, cull);
		}
	}

	public static class LightmapStateShard extends BooleanStateShard {
		public LightmapStateShard(boolean lightmap) {
			super("lightmap", () -> {
			}, () -> {
			}, lightmap);
		}
	}

	public static class OverlayStateShard extends BooleanStateShard {
		public OverlayStateShard(boolean overlay) {
			super("overlay", () -> {
			}, () -> {
			}, overlay);
		}
	}

	public static class DepthTestStateShard extends RenderStateShard {
		/**
		 * The function is ignored; the real shard's setup sets it as the depth function.
		 */
		public DepthTestStateShard(String name, int function) {
			super("depth_test", () -> {
			}, () -> {
			});
		}
	}

	public static class WriteMaskStateShard extends RenderStateShard {
		public WriteMaskStateShard(boolean color, boolean depth) {
			super("write_mask_state", () -> {
			}, () -> {
			});
		}
	}


}
