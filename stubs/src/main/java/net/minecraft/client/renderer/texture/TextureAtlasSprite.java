// Stand-in for Minecraft's TextureAtlasSprite: a sprite's place in its atlas; called members only.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
	private final net.minecraft.resources.ResourceLocation name;
	private final float u0;
	private final float u1;
	private final float v0;
	private final float v1;

	public TextureAtlasSprite(net.minecraft.resources.ResourceLocation name, float u0, float u1, float v0, float v1) {
		this.name = name;
		this.u0 = u0;
		this.u1 = u1;
		this.v0 = v0;
		this.v1 = v1;
	}

	public float m_118409_() {
		return u0;
	}

	public float m_118410_() {
		return u1;
	}

	public float m_118411_() {
		return v0;
	}

	public float m_118412_() {
		return v1;
	}

	public float m_118367_(double u) {
		return u0 + (u1 - u0) * (float) u / 16.0F;
	}

	public float m_118393_(double v) {
		return v0 + (v1 - v0) * (float) v / 16.0F;
	}

	/** contents: sprites here are 16 by 16 */
	public SpriteContents m_245424_() {
		return new SpriteContents(16, 16);
	}

	/** Forge: the colour of a pixel; textures are not loaded, so every pixel is transparent. */
	public int getPixelRGBA(int frame, int x, int y) {
		return 0;
	}
}
