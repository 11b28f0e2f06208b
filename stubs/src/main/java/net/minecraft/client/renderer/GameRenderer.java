// Stand-in for Minecraft's GameRenderer: the frame renderer's shader getters and state; nothing is drawn.
package net.minecraft.client.renderer;

public class GameRenderer {
	private static final ShaderInstance POSITION_COLOR = new ShaderInstance();
	private static final ShaderInstance POSITION_TEX = new ShaderInstance();
	private static final ShaderInstance POSITION_TEX_COLOR = new ShaderInstance();
	private static final ShaderInstance PARTICLE = new ShaderInstance();

	public static ShaderInstance m_172811_() {
		return POSITION_COLOR;
	}

	public static ShaderInstance m_172817_() {
		return POSITION_TEX;
	}

	public static ShaderInstance m_172820_() {
		return POSITION_TEX_COLOR;
	}

	public static ShaderInstance m_172829_() {
		return PARTICLE;
	}

	/**
	 * Returns a shader shared with another getter, whereas each real getter returns its own
	 * shader.
	 */
	public static ShaderInstance m_172749_() {
		return POSITION_TEX;
	}

	public static ShaderInstance m_172753_() {
		return POSITION_TEX_COLOR;
	}

	public static ShaderInstance m_172835_() {
		return PARTICLE;
	}
}
