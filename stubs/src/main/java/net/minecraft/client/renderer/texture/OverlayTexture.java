// Stand-in for Minecraft's OverlayTexture: packs the hurt and white overlay coordinates.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
	public static final int f_118083_ = m_118093_(0, 10);

	public static int m_118088_(float white) {
		return (int) (white * 15.0F);
	}

	public static int m_118096_(boolean hurt) {
		return hurt ? 3 : 10;
	}

	public static int m_118093_(int u, int v) {
		return u | v << 16;
	}

	public static int m_118090_(float white, boolean hurt) {
		return m_118093_(m_118088_(white), m_118096_(hurt));
	}
}
